/*
 * Converts between the JSON objects a uni-app script passes and the wrapper's beauty option and
 * filter types. Options travel as a JSON object with four level keys, and filters travel as enum
 * ordinals.
 */
package cn.rongcloud.beauty.uni;

import cn.rongcloud.beauty.wrapper.config.RCBeautyIWFilter;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWOptions;

import com.alibaba.fastjson.JSONObject;

public class ArgumentAdapter {

    /**
     * 转换 RCBeautyIWOptions 属性
     *
     * @param jsonObject jsonObject
     * @return RCBeautyIWOptions
     */
    public static RCBeautyIWOptions toRCBeautyIWOptions(JSONObject jsonObject) {
        // Null in gives null out, which the module then passes on to the engine unchanged.
        if (jsonObject == null) return null;
        RCBeautyIWOptions rcBeautyIWOptions = new RCBeautyIWOptions();
        // Only keys that are present are copied. A missing key keeps whatever value a new
        // RCBeautyIWOptions starts with, so a partial object such as {"smoothLevel":5} changes
        // just that one level.
        if (jsonObject.containsKey("whitenessLevel"))
            rcBeautyIWOptions.setWhitenessLevel(jsonObject.getIntValue("whitenessLevel"));
        if (jsonObject.containsKey("smoothLevel"))
            rcBeautyIWOptions.setSmoothLevel(jsonObject.getIntValue("smoothLevel"));
        if (jsonObject.containsKey("ruddyLevel"))
            rcBeautyIWOptions.setRuddyLevel(jsonObject.getIntValue("ruddyLevel"));
        if (jsonObject.containsKey("brightLevel"))
            rcBeautyIWOptions.setBrightLevel(jsonObject.getIntValue("brightLevel"));
        return rcBeautyIWOptions;
    }

    /**
     * 转换 RCBeautyIWFilter 属性
     *
     * @param ordinal ordinal
     * @return RCBeautyIWFilter
     */
    public static RCBeautyIWFilter toRCBeautyIWFilter(int ordinal) {
        // The ordinal indexes values() directly. For example, 0 yields the first declared
        // constant, and a negative or too large ordinal throws ArrayIndexOutOfBoundsException.
        return RCBeautyIWFilter.values()[ordinal];
    }

    /**
     * RCBeautyIWOptions to JSONObject
     *
     * @param rcBeautyIWOptions rcBeautyIWOptions
     * @return JSONObject
     */
    public static JSONObject fromRCBeautyIWOptions(RCBeautyIWOptions rcBeautyIWOptions) {
        if (rcBeautyIWOptions == null) return null;
        JSONObject jsonObject = new JSONObject();
        // All four keys are written, using the same names toRCBeautyIWOptions reads, so the output
        // of this method can be fed back in unchanged.
        jsonObject.put("whitenessLevel", rcBeautyIWOptions.getWhitenessLevel());
        jsonObject.put("smoothLevel", rcBeautyIWOptions.getSmoothLevel());
        jsonObject.put("ruddyLevel", rcBeautyIWOptions.getRuddyLevel());
        jsonObject.put("brightLevel", rcBeautyIWOptions.getBrightLevel());
        return jsonObject;
    }
}
