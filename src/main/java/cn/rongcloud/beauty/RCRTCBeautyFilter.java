package cn.rongcloud.beauty;

/**
 * Colour filters; the wrapper's RCBeautyIWFilter keeps the same order.
 */
public enum RCRTCBeautyFilter {
    /**
     * Ordinals are the values exchanged with JavaScript, so keep this order identical to
     * RCBeautyIWFilter.
     */
    NONE,
    ESTHETIC,//唯美
    FRESH,//清新
    ROMANTIC//浪漫
}
