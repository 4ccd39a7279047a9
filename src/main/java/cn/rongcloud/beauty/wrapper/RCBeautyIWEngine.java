/*
 * A singleton that forwards beauty settings to RCRTCBeautyEngine, converting the wrapper's option
 * and filter types with ConvertUtils. It keeps one local flag that setBeautyOptions sets and
 * resetBeauty clears. setBeautyFilter is ignored unless that flag is on, so options with enable
 * true must be set before a filter takes effect. The getters read straight from the underlying
 * engine rather than from local state.
 */
package cn.rongcloud.beauty.wrapper;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.beauty.RCRTCBeautyEngine;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWFilter;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWOptions;
import cn.rongcloud.beauty.wrapper.utils.ConvertUtils;

public class RCBeautyIWEngine {

    private static final String TAG = "RCCallIWEngine";
    private Handler uiHandler;
    /**
     * Gates setBeautyFilter; it starts false, so filters are dropped until beauty is enabled.
     */
    private boolean beautyEnable = false;

    private RCBeautyIWEngine() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static RCBeautyIWEngine getInstance() {
        // The instance is created when the holder class is first initialized, which the JVM does
        // once and under its own class-initialization lock.
        return RCBeautyIWEngineHolder.sInstance;
    }

    // 美颜相关

    /**
     * 设置美颜参数
     *
     * @param enable 美颜开启标识
     * @param options 美颜参数
     */
    public void setBeautyOptions(Boolean enable, RCBeautyIWOptions options) {
        // enable is unboxed here, so a null Boolean throws NullPointerException. The flag is
        // recorded before the call to the underlying engine.
        beautyEnable = enable;
        RCRTCBeautyEngine.getInstance().setBeautyOption(enable, ConvertUtils.toBeautyOption(options));
    }

    /**
     * 获取当前美颜参数
     *
     * @return RCBeautyIWOptions
     */
    public RCBeautyIWOptions getCurrentBeautyOptions() {
        return ConvertUtils.toBeautyOptions(RCRTCBeautyEngine.getInstance().getCurrentBeautyOption());
    }

    /**
     * 设置美颜滤镜
     *
     * @param filter Filter
     */
    public void setBeautyFilter(RCBeautyIWFilter filter) {
        // When beauty is off, including after resetBeauty, the filter is dropped silently rather
        // than stored.
        if (beautyEnable) RCRTCBeautyEngine.getInstance().setBeautyFilter(ConvertUtils.toBeautyFilter(filter));
    }

    /**
     * 获取当前滤镜
     *
     * @return RCBeautyIWFilter
     */
    public RCBeautyIWFilter getCurrentBeautyFilter() {
        return ConvertUtils.toBeautyFilter(RCRTCBeautyEngine.getInstance().getCurrentFilter());
    }

    /** 重置美颜参数 */
    public void resetBeauty() {
        // Once this is cleared, setBeautyFilter does nothing until setBeautyOptions is called
        // again with true.
        beautyEnable = false;
        RCRTCBeautyEngine.getInstance().reset();
    }

    public static class RCBeautyIWEngineHolder {
        static RCBeautyIWEngine sInstance = new RCBeautyIWEngine();
    }
}
