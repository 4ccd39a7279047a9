/*
 * Declares the contract the RTC host drives a face-beauty engine through: init with a Context, set
 * and read back levels and a colour filter, reset, then unInit. getInstance hands out whatever
 * RCRTCBeautyEngineImpl.create returns.
 */
package cn.rongcloud.beauty;

import android.content.Context;

/**
 * Face-beauty engine the RTC host drives; getInstance returns the process-wide implementation.
 */
public abstract class RCRTCBeautyEngine {

    public static RCRTCBeautyEngine getInstance() {
        return RCRTCBeautyEngineImpl.create();
    }

    public abstract void init(Context context);

    public abstract void unInit();

    public abstract boolean setBeautyOption(boolean enable, RCRTCBeautyOption option);

    public abstract boolean setBeautyFilter(RCRTCBeautyFilter filter);

    public abstract String getVersion();

    public abstract RCRTCBeautyFilter getCurrentFilter();

    public abstract void reset();

    public abstract RCRTCBeautyOption getCurrentBeautyOption();
}
