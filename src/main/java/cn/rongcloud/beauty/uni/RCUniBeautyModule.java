/*
 * Exposes the wrapper engine's beauty controls as uni-app JS methods. Each method fetches the
 * RCBeautyIWEngine singleton and converts through ArgumentAdapter in both directions: JSON objects
 * for options and integer ordinals for filters. The setters are marked to run on the UI thread,
 * while the getters and reset are not.
 */
package cn.rongcloud.beauty.uni;

import cn.rongcloud.beauty.wrapper.RCBeautyIWEngine;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class RCUniBeautyModule extends UniModule {
    private static final String TAG = "RCUniBeauty_Module";

    /**
     * 设置美颜属性
     *
     * @param openEffect openEffect
     * @param rcBeautyOptions rcBeautyOptions
     */
    @UniJSMethod(uiThread = true)
    public void setBeautyOptions(boolean openEffect, JSONObject rcBeautyOptions) {
        // A null rcBeautyOptions reaches the engine as null options.
        RCBeautyIWEngine.getInstance()
                .setBeautyOptions(openEffect, ArgumentAdapter.toRCBeautyIWOptions(rcBeautyOptions));
    }

    /**
     * 获取当前美颜属性
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getCurrentBeautyOptions() {
        return ArgumentAdapter.fromRCBeautyIWOptions(
                RCBeautyIWEngine.getInstance().getCurrentBeautyOptions());
    }

    /**
     * 设置美颜滤镜
     *
     * @param filter filter
     */
    @UniJSMethod(uiThread = true)
    public void setBeautyFilter(int filter) {
        // An out-of-range filter number throws inside ArgumentAdapter before the engine is called.
        RCBeautyIWEngine.getInstance().setBeautyFilter(ArgumentAdapter.toRCBeautyIWFilter(filter));
    }

    /**
     * 获取当前滤镜
     */
    @UniJSMethod(uiThread = false)
    public int getCurrentBeautyFilter() {
        // Returning the ordinal gives JS the same integer that setBeautyFilter accepts.
        return RCBeautyIWEngine.getInstance().getCurrentBeautyFilter().ordinal();
    }

    /** 重置美颜 */
    @UniJSMethod(uiThread = false)
    public void resetBeauty() {
        RCBeautyIWEngine.getInstance().resetBeauty();
    }

    /**
     * Fires a module event through the uni SDK instance inherited from UniModule, with this module
     * as the source.
     */
    void sendEvent(String eventName, Map<String, Object> params) {
        mUniSDKInstance.fireModuleEvent(eventName, this, params);
    }
}
