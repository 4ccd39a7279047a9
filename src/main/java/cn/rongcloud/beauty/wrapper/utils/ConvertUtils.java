/*
 * Maps between the wrapper's types and the engine's. Options are copied field by field into a new
 * object each time; filters map by ordinal into the other enum's values(). A null argument gives
 * null.
 */
package cn.rongcloud.beauty.wrapper.utils;

import cn.rongcloud.beauty.RCRTCBeautyFilter;
import cn.rongcloud.beauty.RCRTCBeautyOption;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWFilter;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWOptions;

/**
 * Converts between the wrapper's types and the engine's; null in, null out.
 */
public class ConvertUtils {

    public static RCRTCBeautyOption toBeautyOption(RCBeautyIWOptions options) {
        if (options == null) return null;
        return new RCRTCBeautyOption(options.getSmoothLevel(), options.getRuddyLevel(),
                options.getWhitenessLevel(), options.getBrightLevel());
    }

    public static RCBeautyIWOptions toBeautyOptions(RCRTCBeautyOption option) {
        if (option == null) return null;
        RCBeautyIWOptions options = new RCBeautyIWOptions();
        options.setSmoothLevel(option.getSmoothLevel());
        options.setRuddyLevel(option.getRuddyLevel());
        options.setWhitenessLevel(option.getWhitenessLevel());
        options.setBrightLevel(option.getBrightLevel());
        return options;
    }

    public static RCRTCBeautyFilter toBeautyFilter(RCBeautyIWFilter filter) {
        if (filter == null) return null;
        // Relies on both enums listing the same constants in the same order, e.g.
        // RCBeautyIWFilter.FRESH has ordinal 2 and becomes RCRTCBeautyFilter.FRESH. An ordinal
        // past the other enum's end throws ArrayIndexOutOfBoundsException.
        return RCRTCBeautyFilter.values()[filter.ordinal()];
    }

    /**
     * Overloads the method above by parameter type, so a bare literal null argument is ambiguous
     * and needs a cast.
     */
    public static RCBeautyIWFilter toBeautyFilter(RCRTCBeautyFilter filter) {
        if (filter == null) return null;
        return RCBeautyIWFilter.values()[filter.ordinal()];
    }
}
