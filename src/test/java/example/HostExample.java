/*
 * Runs the beauty engine through both of its hosts in one Robolectric test and prints each step,
 * with no assertions. The engine singleton acts as the RTC host's plug-in: it is initialised with
 * the test application and started. A uni-app module bound to a page sets options and a filter and
 * reads them back. Two camera frames then go through processFrame, and the printout shows what
 * processing left in each frame. The run ends with a reset, then stop and unInit in the reverse of
 * the set-up order.
 */
package example;

import cn.rongcloud.beauty.RCRTCBeautyEngine;
import cn.rongcloud.beauty.uni.RCUniBeautyModule;
import cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;
import cn.rongcloud.rtc.plugin.FaceBeautifierPlugin;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the two hosts' part under Robolectric and prints each step: the RTC host drives the
 * plug-in and hands it camera frames, a uni-app page calls the module.
 * Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        RCRTCBeautyEngine engine = RCRTCBeautyEngine.getInstance();
        // The same object serves both hosts; if the engine did not implement the plug-in
        // interface, this cast would throw ClassCastException.
        FaceBeautifierPlugin plugin = (FaceBeautifierPlugin) engine;
        engine.init(RuntimeEnvironment.getApplication());
        plugin.start();
        System.out.println("RTC host: init, start (plug-in " + engine.getVersion() + ")");

        UniSDKInstance page = new UniSDKInstance();
        // The double-brace anonymous subclass sets the protected page field in its instance
        // initializer, so the module has a page without a uni-app host to supply one.
        RCUniBeautyModule module = new RCUniBeautyModule() {{
            mUniSDKInstance = page;
        }};
        JSONObject options = JSONObject.parseObject("{\"smoothLevel\":6,\"ruddyLevel\":3,\"whitenessLevel\":4,\"brightLevel\":7}");
        module.setBeautyOptions(true, options);
        System.out.println("uni-app: setBeautyOptions(true, " + options + ")");
        module.setBeautyFilter(2);
        System.out.println("uni-app: setBeautyFilter(2)");
        System.out.println("uni-app: getCurrentBeautyOptions() = " + module.getCurrentBeautyOptions());
        System.out.println("uni-app: getCurrentBeautyFilter() = " + module.getCurrentBeautyFilter());

        // NV21 holds a full Y plane plus interleaved VU at quarter resolution, so 640 * 480 * 3 /
        // 2 = 460800 bytes; the texture id is 0 because this is a byte frame.
        RCRTCVideoFrame nv21 = new RCRTCVideoFrame(new byte[640 * 480 * 3 / 2], 0, 640, 480, null, null);
        plugin.processFrame(nv21, RCRTCVideoFrameType.NV21, 0);
        // Printing the length shows whether processing swapped in a different byte array.
        System.out.println("RTC host: NV21 frame 640x480 -> data length " + nv21.getData().length);
        // A texture-only frame with no bytes and an all-zero matrix; frame index 1 follows the
        // NV21 frame's 0.
        RCRTCVideoFrame oes = new RCRTCVideoFrame(null, 10, 640, 480, new float[16], RCRTCVideoFrame.Type.OES);
        plugin.processFrame(oes, RCRTCVideoFrameType.OES, 1);
        // The frame has setters for the texture id and type, so this line shows whether processing
        // replaced either one.
        System.out.println("RTC host: OES frame, texture 10 -> texture " + oes.getTextureId() + ", type " + oes.getTextureType());

        module.resetBeauty();
        System.out.println("uni-app: resetBeauty() -> filter " + module.getCurrentBeautyFilter()
                + ", options " + module.getCurrentBeautyOptions());
        plugin.stop();
        engine.unInit();
        System.out.println("RTC host: stop, unInit");
    }
}
