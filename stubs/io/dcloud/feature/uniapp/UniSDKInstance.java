// Stand-in for the uni-app host's page instance (the host is not part of this project): logs each event for the page.
package io.dcloud.feature.uniapp;

import android.util.Log;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class UniSDKInstance {
    public void fireModuleEvent(String eventName, UniModule module, Map<String, Object> params) {
        Log.i("UniSDKInstance", eventName + " " + module.getClass().getSimpleName() + " " + params);
    }
}
