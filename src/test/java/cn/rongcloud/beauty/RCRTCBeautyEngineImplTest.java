/*
 * Drives RCRTCBeautyEngineImpl under Robolectric and reads its effects from the RenderNode log,
 * through BeautyPipelineTest's renderLog and frames, and from the ReportUtil log. Each test gets a
 * fresh engine; most call init, then set options or a filter and pass RCRTCVideoFrame objects to
 * processFrame, checking whether the frame's texture was replaced. The assertions pin the defaults
 * after init, how levels scale onto the pipeline, which frame kinds are rendered, and that unInit,
 * beauty off or reset leave frames untouched.
 */
package cn.rongcloud.beauty;

import static com.tormeria.beautylibrary.pipeline.BeautyPipelineTest.frames;
import static com.tormeria.beautylibrary.pipeline.BeautyPipelineTest.renderLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RCRTCBeautyEngineImplTest {
    /**
     * Colour the default overlay bitmap is logged with right after init.
     */
    private static final String FENNEN = "ffffb6c1";
    /**
     * A texture id distinct from any the engine produces, so finding it still on a frame after
     * processFrame means the frame was passed through unprocessed.
     */
    private static final int INPUT_TEXTURE = 12345;
    private final RCRTCBeautyEngineImpl engine = new RCRTCBeautyEngineImpl();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The engine pushes levels as four lines in the order brightness, blur, contrast, saturation,
     * so the last four lines are the latest push; subList throws if fewer than four lines exist.
     */
    private List<String> lastLevels() {
        List<String> log = renderLog();
        return log.subList(log.size() - 4, log.size());
    }

    /**
     * Counts ReportUtil lines that mention FACE_BEAUTY_SUPPORT, i.e. how often an unsupported
     * frame kind was reported.
     */
    private static long supportReports() {
        long reports = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportUtil")) {
            reports += item.msg.contains("FACE_BEAUTY_SUPPORT") ? 1 : 0;
        }
        return reports;
    }

    private static RCRTCVideoFrame textureFrame() {
        // Texture-only frame: no pixel data, an OES texture, 640x480 and an all-zero matrix.
        return new RCRTCVideoFrame(null, INPUT_TEXTURE, 640, 480, new float[16], RCRTCVideoFrame.Type.OES);
    }

    @Test
    public void initPushesDefaultsIntoNewPipelineAndUnInitStopsIt() {
        engine.init(context);
        // Default brightLevel 5 arrives scaled by ten and then divided by nine, 50/9 ≈ 5.56; the
        // other default levels are 0.
        assertEquals(List.of("BrightnessFilter intensity " + 50 / 9f, "BlurFilter intensity 0.0",
                "ContrastFilter intensity 0.0", "SaturationFilter intensity 0.0"), lastLevels());
        assertTrue(renderLog().contains("OverlayFilter bitmap " + FENNEN));

        // After unInit nothing is rendered or logged and the frame keeps its input texture, yet
        // setBeautyOption still stores the option.
        engine.unInit();
        // Clears the log so the emptiness check below sees only what happens after unInit.
        ShadowLog.clear();
        RCRTCVideoFrame frame = textureFrame();
        engine.processFrame(frame, RCRTCVideoFrameType.OES, 0);
        engine.setBeautyOption(true, new RCRTCBeautyOption(1, 2, 3, 4));
        assertEquals(INPUT_TEXTURE, frame.getTextureId());
        assertEquals(4, engine.getCurrentBeautyOption().getBrightLevel());
        assertTrue(renderLog().isEmpty());
    }

    @Test
    public void textureFramesGetTheRenderedTextureAsRgb() {
        engine.init(context);
        // Both texture kinds go through renderWhiten: the frame gets a new, non-zero texture id
        // and is marked RGB.
        for (RCRTCVideoFrameType type : new RCRTCVideoFrameType[]{RCRTCVideoFrameType.OES, RCRTCVideoFrameType.TEXTURE2D}) {
            ShadowLog.clear();
            RCRTCVideoFrame frame = textureFrame();
            engine.processFrame(frame, type, 0);
            assertNotEquals(INPUT_TEXTURE, frame.getTextureId());
            assertNotEquals(0, frame.getTextureId());
            assertEquals(RCRTCVideoFrame.Type.RGB, frame.getTextureType());
            assertTrue(renderLog().contains("WhitenFilter frame " + INPUT_TEXTURE));
        }
    }

    @Test
    public void pixelFramesRunThroughThePipelinesPixelPath() {
        engine.init(context);
        for (RCRTCVideoFrameType type : new RCRTCVideoFrameType[]{RCRTCVideoFrameType.NV21, RCRTCVideoFrameType.I420, RCRTCVideoFrameType.RGBA}) {
            ShadowLog.clear();
            byte[] data = new byte[640 * 480 * 4];
            // Pixel frame: a buffer sized for 640x480 RGBA, texture 0, no matrix and no texture
            // type.
            RCRTCVideoFrame frame = new RCRTCVideoFrame(data, 0, 640, 480, null, null);
            engine.processFrame(frame, type, 0);
            // The pixel path works in place: the same array instance stays on the frame.
            assertSame(data, frame.getData());
            List<String> frames = frames();
            assertEquals("ColorFilter", frames.get(0));
            assertEquals("ToneFilter", frames.get(frames.size() - 1));
            if (type == RCRTCVideoFrameType.NV21) { // the first frame builds the chain, sized from it
                assertTrue(renderLog().contains("SaturationFilter size 640x480"));
            }
        }
    }

    @Test
    public void unsupportedKindIsReportedOnceUntilASupportedFrameReArmsIt() {
        engine.init(context);
        RCRTCVideoFrame frame = textureFrame();
        // UNKNOWN frames are reported once however many arrive in a row; the OES frame between
        // them re-arms the report, so the next UNKNOWN one brings the count to 2, and the
        // unsupported frame is never rendered.
        engine.processFrame(frame, RCRTCVideoFrameType.UNKNOWN, 0);
        engine.processFrame(frame, RCRTCVideoFrameType.UNKNOWN, 1);
        assertEquals(1, supportReports());
        engine.processFrame(textureFrame(), RCRTCVideoFrameType.OES, 2);
        engine.processFrame(frame, RCRTCVideoFrameType.UNKNOWN, 3);
        assertEquals(2, supportReports());
        assertEquals(INPUT_TEXTURE, frame.getTextureId());
    }

    @Test
    public void setBeautyOptionStoresTheOptionAndPushesLevelsOnceInitialised() {
        RCRTCBeautyOption option = new RCRTCBeautyOption(1, 2, 3, 4);
        // Before init the option is kept as the same instance and nothing reaches the pipeline.
        engine.setBeautyOption(true, option);
        assertSame(option, engine.getCurrentBeautyOption());
        assertTrue(renderLog().isEmpty());

        engine.init(context);
        engine.setBeautyOption(false, option);
        // Levels are pushed even with beauty disabled: bright 4 gives 40/9, smooth 1 gives blur
        // 1/9, whiteness 3 gives contrast 3/9 and ruddy 2 gives saturation 2/9.
        assertEquals(List.of("BrightnessFilter intensity " + 40 / 9f, "BlurFilter intensity " + 1 / 9f,
                "ContrastFilter intensity " + 3 / 9f, "SaturationFilter intensity " + 2 / 9f), lastLevels());
        RCRTCVideoFrame frame = textureFrame();
        engine.processFrame(frame, RCRTCVideoFrameType.OES, 0);
        // Beauty disabled and no filter set, so the frame passes through unchanged.
        assertEquals(INPUT_TEXTURE, frame.getTextureId());

        engine.setBeautyOption(true, option);
        engine.processFrame(frame, RCRTCVideoFrameType.OES, 1);
        assertNotEquals(INPUT_TEXTURE, frame.getTextureId());
    }

    @Test
    public void setBeautyFilterPushesItsOwnLookupImage() {
        engine.init(context);
        // Turns beauty off with the current option, so the frame check at the end shows that a
        // filter alone is enough to get frames rendered.
        engine.setBeautyOption(false, engine.getCurrentBeautyOption());
        RCRTCBeautyFilter[] filters = {RCRTCBeautyFilter.ESTHETIC, RCRTCBeautyFilter.FRESH, RCRTCBeautyFilter.ROMANTIC};
        // Overlay colours expected for each filter, in the same order as filters; each
        // setBeautyFilter ends with an OverlayFilter line.
        String[] images = {"ff9db8f0", "ff7fd88f", "ffe0607e"};
        for (int i = 0; i < filters.length; i++) {
            engine.setBeautyFilter(filters[i]);
            assertSame(filters[i], engine.getCurrentFilter());
            List<String> log = renderLog();
            assertEquals("OverlayFilter bitmap " + images[i], log.get(log.size() - 1));
        }
        // a filter alone, with beauty off, still has frames rendered
        RCRTCVideoFrame frame = textureFrame();
        engine.processFrame(frame, RCRTCVideoFrameType.OES, 0);
        assertNotEquals(INPUT_TEXTURE, frame.getTextureId());
    }

    @Test
    public void resetRestoresDefaultsOnTheSameOptionAndTurnsBeautyOff() {
        engine.init(context);
        RCRTCBeautyOption option = new RCRTCBeautyOption(1, 2, 3, 4);
        engine.setBeautyOption(true, option);
        engine.setBeautyFilter(RCRTCBeautyFilter.FRESH);
        // reset writes the defaults into the stored option object itself rather than replacing it,
        // clears the filter and turns beauty off, so the next frame passes through.
        engine.reset();
        assertSame(option, engine.getCurrentBeautyOption());
        assertEquals("RCRTCBeautyOption{smoothLevel=0, ruddyLevel=0, whitenessLevel=0, brightLevel=5}", option.toString());
        assertSame(RCRTCBeautyFilter.NONE, engine.getCurrentFilter());
        RCRTCVideoFrame frame = textureFrame();
        engine.processFrame(frame, RCRTCVideoFrameType.OES, 0);
        assertEquals(INPUT_TEXTURE, frame.getTextureId());
    }

    @Test
    public void reportsItsVersionAndInitStartsFromTheDefaults() {
        // A filter set before init is stored, but init then returns to the defaults: no filter and
        // brightLevel 5.
        engine.setBeautyFilter(RCRTCBeautyFilter.FRESH);
        assertSame(RCRTCBeautyFilter.FRESH, engine.getCurrentFilter());
        engine.init(context);
        assertEquals(BuildVersion.SDK_VERSION, engine.getVersion());
        assertSame(RCRTCBeautyFilter.NONE, engine.getCurrentFilter());
        assertEquals(5, engine.getCurrentBeautyOption().getBrightLevel());
    }
}
