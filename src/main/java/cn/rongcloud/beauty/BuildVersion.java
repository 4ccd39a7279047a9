/*
 * Holds the plugin version string that the beauty engine reports.
 */
package cn.rongcloud.beauty;

/**
 * @describe:记录插件版本
 */
public class BuildVersion {
    public static String SDK_VERSION = "5.1.17.60";
}
