// Stand-in for the RTC host's beauty plug-in interface (the host is not part of this project).
package cn.rongcloud.rtc.plugin;

import cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public interface FaceBeautifierPlugin {
    void processFrame(RCRTCVideoFrame frame, RCRTCVideoFrameType type, int frameIndex);

    void start();

    void stop();
}
