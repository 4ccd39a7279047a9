package cn.rongcloud.beauty.uni;

import cn.rongcloud.beauty.wrapper.config.RCBeautyIWFilter;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWOptions;

import com.alibaba.fastjson.JSONObject;

/**
 * Converts between the JSON objects exchanged with the uni-app side and the wrapper's beauty
 * option and filter types.
 */
public class ArgumentAdapter {

    /**
     * 转换 RCBeautyIWOptions 属性
     *
     * @param _unJSONObject _unJSONObject
     * @return RCBeautyIWOptions
     */
    public static RCBeautyIWOptions toRCBeautyIWOptions(JSONObject _unJSONObject) {
        // A null argument yields null rather than default options.
        if (_unJSONObject == null) return null;
        RCBeautyIWOptions rcBeautyIWOptions = new RCBeautyIWOptions();
        // Only keys present in the JSON are applied; absent keys leave the new options object's
        // own defaults untouched.
        if (_unJSONObject.containsKey("whitenessLevel"))
            rcBeautyIWOptions.setWhitenessLevel(_unJSONObject.getIntValue("whitenessLevel"));
        if (_unJSONObject.containsKey("smoothLevel"))
            rcBeautyIWOptions.setSmoothLevel(_unJSONObject.getIntValue("smoothLevel"));
        if (_unJSONObject.containsKey("ruddyLevel"))
            rcBeautyIWOptions.setRuddyLevel(_unJSONObject.getIntValue("ruddyLevel"));
        if (_unJSONObject.containsKey("brightLevel"))
            rcBeautyIWOptions.setBrightLevel(_unJSONObject.getIntValue("brightLevel"));
        return rcBeautyIWOptions;
    }

    /**
     * 转换 RCBeautyIWFilter 属性
     *
     * @param ordinal ordinal
     * @return RCBeautyIWFilter
     */
    public static RCBeautyIWFilter toRCBeautyIWFilter(int ordinal) {
        // The integer is used directly as the enum ordinal, so a value outside
        // 0..values().length-1 throws ArrayIndexOutOfBoundsException, and reordering the enum
        // changes the mapping.
        return RCBeautyIWFilter.values()[ordinal];
    }

    /**
     * RCBeautyIWOptions to JSONObject
     *
     * @param rcBeautyIWOptions rcBeautyIWOptions
     * @return JSONObject
     */
    public static JSONObject fromRCBeautyIWOptions(RCBeautyIWOptions rcBeautyIWOptions) {
        // Null options produce null, not an empty JSON object.
        if (rcBeautyIWOptions == null) return null;
        JSONObject _unJSONObject = new JSONObject();
        // Key names must match those read in toRCBeautyIWOptions so a round trip keeps all four
        // levels.
        _unJSONObject.put("whitenessLevel", rcBeautyIWOptions.getWhitenessLevel());
        _unJSONObject.put("smoothLevel", rcBeautyIWOptions.getSmoothLevel());
        _unJSONObject.put("ruddyLevel", rcBeautyIWOptions.getRuddyLevel());
        _unJSONObject.put("brightLevel", rcBeautyIWOptions.getBrightLevel());
        return _unJSONObject;
    }
}
