package com.tormeria.beautylibrary.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.tormeria.beautylibrary.pipeline.core.rotation.RotationMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BeautyPipelineTest.GlState.class)
public class BeautyPipelineTest {
    private static final int INPUT_TEXTURE = 12345;
    private Context context;

    /** GL as a caller leaves it: framebuffer 5, renderbuffer 6, viewport 1 2 3 4, attribute 2 on. */
    @Implements(GLES20.class)
    public static class GlState {
        /**
         * Rebinding calls in the order made; it is static and outlives a test, so setUp and the
         * path loop clear it.
         */
        static final List<String> restored = new ArrayList<>();
        /**
         * Static counter, so ids keep rising across tests; the first id handed out is 101 and no
         * id is ever 0.
         */
        private static int textures = 100;

        @Implementation
        protected static void glGenTextures(int n, int[] ids, int offset) {
            // Fills only ids[offset] and ignores n, which suits the single-texture calls made
            // here.
            ids[offset] = ++textures;
        }

        @Implementation
        protected static void glGetIntegerv(int name, int[] params, int offset) {
            // GL_VIEWPORT reads as 1 2 3 4, GL_FRAMEBUFFER_BINDING as 5, and any other name as 6,
            // which is what the renderbuffer query gets.
            int[] values = name == GLES20.GL_VIEWPORT ? new int[]{1, 2, 3, 4}
                    : new int[]{name == GLES20.GL_FRAMEBUFFER_BINDING ? 5 : 6};
            System.arraycopy(values, 0, params, offset, values.length);
        }

        @Implementation
        protected static void glGetVertexAttribiv(int index, int name, int[] params, int offset) {
            // Attribute 2 reads as enabled and all others as disabled, so the restore re-enables
            // only attribute 2.
            params[offset] = index == 2 ? 1 : 0;
        }

        @Implementation
        protected static void glBindFramebuffer(int target, int framebuffer) {
            restored.add("framebuffer " + framebuffer);
        }

        @Implementation
        protected static void glBindRenderbuffer(int target, int renderbuffer) {
            restored.add("renderbuffer " + renderbuffer);
        }

        @Implementation
        protected static void glViewport(int x, int y, int width, int height) {
            restored.add("viewport " + x + " " + y + " " + width + " " + height);
        }

        @Implementation
        protected static void glEnableVertexAttribArray(int index) {
            restored.add("attribute " + index);
        }

        /** GL's first row, the image's bottom, green; the rest black. */
        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            // Writes by absolute index, leaving the buffer's position alone. For width 2 and
            // height 3, pixels 0 and 1 get green 0xff, every pixel gets alpha 0xff, and red and
            // blue are left as the buffer held them.
            ByteBuffer buffer = (ByteBuffer) pixels;
            for (int i = 0; i < width * height; i++) {
                buffer.put(i * 4 + 1, (byte) (i < width ? 0xff : 0));
                buffer.put(i * 4 + 3, (byte) 0xff);
            }
        }
    }

    /** No EGL context is current on the calling thread. */
    @Implements(EGL14.class)
    public static class NoEglContext {
        @Implementation
        protected static EGLContext eglGetCurrentContext() {
            // Makes initialize see no current context, so it sets up its own offscreen surface.
            return EGL14.EGL_NO_CONTEXT;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GlState.restored.clear();
    }

    /**
     * Fresh pipeline, initialised with underWifi true and then given both switches; pipelines
     * share nothing but GlState's static fields.
     */
    private BeautyPipeline pipeline(boolean beauty, boolean ksy) {
        BeautyPipeline pipeline = new BeautyPipeline();
        pipeline.initialize(context, true);
        pipeline.setBeautyEnabled(beauty);
        pipeline.setKsyEnabled(ksy);
        return pipeline;
    }

    /** What the renderer stand-ins were handed, in order. */
    public static List<String> renderLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RenderNode")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The nodes a frame went through, in order. */
    public static List<String> frames() {
        List<String> nodes = new ArrayList<>();
        for (String line : renderLog()) {
            // Only lines containing " frame " trace a frame; the node is the text before the first
            // space, e.g. "BlurFilter frame 101" gives BlurFilter.
            if (line.contains(" frame ")) {
                nodes.add(line.substring(0, line.indexOf(' ')));
            }
        }
        return nodes;
    }

    private static void colorFrame(BeautyPipeline pipeline) {
        ShadowLog.clear();
        // Clears the log first so frames() shows only this frame, run at quality 2 on 640x480.
        pipeline.processFrameColor(new byte[16], INPUT_TEXTURE, 2, 640, 480);
    }

    @Test
    public void initializeRunsOnceUntilRelease() {
        BeautyPipeline pipeline = pipeline(false, false);
        pipeline.setFilter(0);
        // A second initialize before release does nothing, so the lookup filter set from index 0
        // survives and still runs.
        pipeline.initialize(context, true);
        colorFrame(pipeline);
        assertTrue(frames().contains("LookupFilter"));

        pipeline.release();
        assertFalse(pipeline.isInitialized());
        // After release, initialize starts over without the lookup filter, leaving the six-node
        // chain of a pipeline with both switches off.
        pipeline.initialize(context, true);
        colorFrame(pipeline);
        assertEquals(List.of("ColorFilter", "RenderNode", "SaturationFilter", "OverlayFilter",
                "RenderNode", "ToneFilter"), frames());
    }

    @Test
    @Config(shadows = NoEglContext.class)
    public void initializeAttachesAnOffscreenSurfaceWhenNoContextIsCurrent() throws Exception {
        // Robolectric leaves EGL_NO_CONTEXT null; a device gives a handle object.
        Constructor<EGLContext> handle = EGLContext.class.getDeclaredConstructor(long.class);
        handle.setAccessible(true);
        EGL14.EGL_NO_CONTEXT = handle.newInstance(0L);
        try {
            pipeline(false, false);
            // Exactly one RenderEngine line is logged, from setting up the offscreen surface.
            assertEquals(1, ShadowLog.getLogsForTag("RenderEngine").size());
        } finally {
            EGL14.EGL_NO_CONTEXT = null;
        }
    }

    @Test
    public void levelsReachTheirFiltersOnTheNinePointScale() {
        // An uninitialised pipeline ignores level changes, so nothing is logged.
        new BeautyPipeline().setBrightness(9);
        assertTrue(renderLog().isEmpty());

        BeautyPipeline pipeline = pipeline(true, false);
        pipeline.setBrightness(9);
        pipeline.setBlur(3);
        pipeline.setContrast(18);
        pipeline.setSaturation(0.5f);
        // Integer levels are divided by nine: brightness 9 gives 1.0, blur 3 gives 0.333…,
        // contrast 18 gives 2.0; saturation takes its float as given, 0.5.
        assertEquals(List.of("BrightnessFilter intensity 1.0", "BlurFilter intensity " + 3 / 9f,
                "ContrastFilter intensity 2.0", "SaturationFilter intensity 0.5"), renderLog());
    }

    @Test
    public void chainFollowsBeautyAndKsy() {
        BeautyPipeline all = pipeline(true, true);
        all.setFilter(0);
        colorFrame(all);
        // KsyFilter runs before blur and again after overlay; blur, contrast and brightness appear
        // only with beauty on.
        assertEquals(List.of("ColorFilter", "RenderNode", "KsyFilter", "BlurFilter", "ContrastFilter",
                "BrightnessFilter", "SaturationFilter", "LookupFilter", "OverlayFilter", "KsyFilter",
                "RenderNode", "ToneFilter"), frames());

        colorFrame(pipeline(false, false));
        // With both switches off, only saturation and overlay run between the path's input and
        // output nodes.
        assertEquals(List.of("ColorFilter", "RenderNode", "SaturationFilter", "OverlayFilter",
                "RenderNode", "ToneFilter"), frames());
    }

    @Test
    public void setFilterBuildsKeepsAndRemovesTheLookupFilter() throws IOException {
        BeautyPipeline pipeline = pipeline(false, false);
        pipeline.setFilter(0);
        colorFrame(pipeline);
        String folder = new File(context.getFilesDir(), "color_filter").getPath();
        // Index 0 is warm: setFilter unpacks the assets into the files dir and loads the lookup
        // image from warm/lookup.png there.
        assertTrue(renderLog().contains("LookupFilter " + folder + "/warm/lookup.png"));
        assertTrue(new File(folder, "warm/lookup.png").isFile());

        // Both 99 and 1000 are outside the three shipped filters, yet 99 keeps the lookup filter
        // already built while 1000 removes it.
        pipeline.setFilter(99);
        colorFrame(pipeline);
        assertTrue(frames().contains("LookupFilter"));

        pipeline.setFilter(1000);
        colorFrame(pipeline);
        assertFalse(frames().contains("LookupFilter"));

        pipeline.setFilter(1);
        // cool is set first, then mono's config.json is overwritten with text that is not JSON, so
        // setFilter(2) fails to parse and the chain ends with no lookup filter.
        try (FileWriter writer = new FileWriter(new File(folder, "mono/config.json"))) {
            writer.write("not json");
        }
        pipeline.setFilter(2);
        colorFrame(pipeline);
        assertFalse(frames().contains("LookupFilter"));
    }

    @Test
    public void processFramePathsRunTheirChainAndRestoreGlState() {
        List<BiConsumer<BeautyPipeline, byte[]>> paths = List.of(
                (pipeline, data) -> pipeline.processFrameMakeup(data, INPUT_TEXTURE, 2, 640, 480),
                (pipeline, data) -> pipeline.processFrameShape(data, INPUT_TEXTURE, 2, 640, 480),
                (pipeline, data) -> pipeline.processFrameColor(data, INPUT_TEXTURE, 2, 640, 480));
        // Input and output node of each path, in the same order as paths: makeup, shape, colour.
        String[][] ends = {{"EyeFilter", "MakeupFilter"}, {"ShapeFilter", "FaceLiftFilter"}, {"ColorFilter", "ToneFilter"}};
        for (int i = 0; i < paths.size(); i++) {
            ShadowLog.clear();
            GlState.restored.clear();
            paths.get(i).accept(pipeline(false, false), new byte[16]);
            List<String> frames = frames();
            assertEquals(List.of(ends[i][0], "RenderNode", "SaturationFilter", "OverlayFilter", "RenderNode", ends[i][1]), frames);
            // Each path sizes its chain from the first frame, 640x480.
            assertTrue(renderLog().contains("SaturationFilter size 640x480"));
            // After a frame the pipeline rebinds what GlState reported, in this order: framebuffer
            // 5, renderbuffer 6, viewport 1 2 3 4, then re-enables attribute 2.
            assertEquals(List.of("framebuffer 5", "renderbuffer 6", "viewport 1 2 3 4", "attribute 2"), GlState.restored);
        }
    }

    @Test
    public void renderWhitenReturnsTheOutputFiltersOwnTexture() {
        // Runs both renderWhiten overloads, the three-argument form and the one with a trailing
        // false; each must return a new non-zero texture from a chain running SmoothFilter to
        // WhitenFilter.
        for (boolean resetForm : new boolean[]{false, true}) {
            BeautyPipeline pipeline = pipeline(true, false);
            ShadowLog.clear();
            int output = resetForm ? pipeline.renderWhiten(INPUT_TEXTURE, 64, 64, false)
                    : pipeline.renderWhiten(INPUT_TEXTURE, 64, 64);
            assertNotEquals(INPUT_TEXTURE, output);
            assertNotEquals(0, output);
            List<String> frames = frames();
            assertEquals("SmoothFilter", frames.get(0));
            assertEquals("WhitenFilter", frames.get(frames.size() - 1));
        }
    }

    @Test
    public void setRotationTurnsTheOutputSideTheOtherWay() {
        BeautyPipeline pipeline = pipeline(false, false);
        RotationMode left = RotationMode.kMHGPUImageRotateLeft;
        RotationMode right = RotationMode.kMHGPUImageRotateRight;
        RotationMode none = RotationMode.kMHGPUImageNoRotation;
        // Each pair holds the rotation set and the one expected on output nodes: left and right
        // swap, no rotation stays as it is.
        RotationMode[][] cases = {{left, right}, {right, left}, {none, none}};
        for (RotationMode[] rotation : cases) {
            ShadowLog.clear();
            pipeline.setRotation(rotation[0]);
            List<String> expected = new ArrayList<>();
            // setRotation logs the input nodes of all four paths first, then their output nodes,
            // each in this order.
            for (String input : new String[]{"SmoothFilter", "ShapeFilter", "ColorFilter", "EyeFilter"}) {
                expected.add(input + " rotation " + rotation[0]);
            }
            for (String output : new String[]{"SharpenFilter", "FaceLiftFilter", "ToneFilter", "MakeupFilter"}) {
                expected.add(output + " rotation " + rotation[1]);
            }
            assertEquals(expected, renderLog());
        }
    }

    @Test
    public void readPixelsFlipsGlRowsIntoBitmapOrder() {
        Bitmap bitmap = pipeline(false, false).readPixels(2, 3);
        assertEquals(2, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        // GlState makes GL row 0 green and readPixels flips rows, so bitmap row 2, the last of
        // three, is green and row 0 is black.
        assertEquals(Color.BLACK, bitmap.getPixel(1, 0));
        assertEquals(Color.GREEN, bitmap.getPixel(1, 2));
    }
}
