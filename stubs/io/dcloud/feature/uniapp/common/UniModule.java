// Stand-in for the uni-app host's module base class (the host is not part of this project).
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    /** The page instance the host hands the module. */
    protected UniSDKInstance mUniSDKInstance;
}
