/*
 * Holds the SDK version string as a compile-time constant.
 */
package cn.rongcloud.beauty.uni;

public class Version {

    /** 当前SDK版本号 */
    public static final String SDK_VERSION = "1.0.0";
}
