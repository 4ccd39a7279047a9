package com.tormeria.beautylibrary;

/**
 * The beauty library's own facts, reported by the plug-in at init.
 */
public class MHSDK {
    /**
     * A compile-time constant; getSDKVersion returns it unchanged.
     */
    private static final String SDK_VERSION = "1.0.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
