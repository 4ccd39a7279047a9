package cn.rongcloud.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RCRTCBeautyEngineImplTest {
    private static final String FENNEN = "ffffb6c1";
    private final RCRTCBeautyEngineImpl engine = new RCRTCBeautyEngineImpl();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** What the renderer stand-ins were handed, in order. */
    static List<String> renderLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RenderNode")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static RCRTCVideoFrame textureFrame() {
        return new RCRTCVideoFrame(null, 7, 640, 480, new float[16], RCRTCVideoFrame.Type.OES);
    }

    @Test
    public void initPushesDefaultsIntoNewPipelineAndUnInitStopsIt() {
        engine.init(context);
        assertEquals(List.of("BrightnessFilter intensity " + 50 / 9f, "BlurFilter intensity 0.0",
                "ContrastFilter intensity 0.0", "SaturationFilter intensity 0.0"),
                renderLog().subList(renderLog().size() - 4, renderLog().size()));
        assertTrue(renderLog().contains("OverlayFilter bitmap " + FENNEN));

        engine.unInit();
        ShadowLog.clear();
        RCRTCVideoFrame frame = textureFrame();
        engine.processFrame(frame, RCRTCVideoFrameType.OES, 0);
        engine.setBeautyOption(true, new RCRTCBeautyOption(1, 2, 3, 4));
        assertEquals(7, frame.getTextureId());
        assertEquals(4, engine.getCurrentBeautyOption().getBrightLevel());
        assertTrue(renderLog().isEmpty());
    }
}
