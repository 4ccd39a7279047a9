package cn.rongcloud.beauty.wrapper.config;

/**
 * Filter as JavaScript sends it (by ordinal); same order as RCRTCBeautyFilter.
 */
public enum RCBeautyIWFilter {
    /**
     * Must keep RCRTCBeautyFilter's constants and order; ConvertUtils indexes each values() array
     * by the other's ordinal.
     */
    NONE,
    ESTHETIC,
    FRESH,
    ROMANTIC
}
