// Stand-in for the RTC host's frame kinds (the host is not part of this project).
package cn.rongcloud.rtc.api.stream;

public enum RCRTCVideoFrameType {
    NV21,
    I420,
    RGBA,
    TEXTURE2D,
    OES,
    /** A kind the beauty plug-in does not take. */
    UNKNOWN
}
