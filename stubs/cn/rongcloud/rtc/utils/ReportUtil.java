// Stand-in for the RTC host's report log (the host is not part of this project): one log line a report.
package cn.rongcloud.rtc.utils;

import android.util.Log;

import java.util.Arrays;

public class ReportUtil {
    private static final String LOG_TAG = "ReportUtil";

    public enum TAG {
        FACE_BEAUTY_INIT,
        FACE_BEAUTY_UNINIT,
        FACE_BEAUTY_SET_BEAUTY_OPTION,
        FACE_BEAUTY_SET_BEAUTY_FILTER,
        FACE_BEAUTY_SUPPORT
    }

    public static void appTask(TAG tag, String keys, Object... values) {
        report("T", tag, keys, values);
    }

    public static void appRes(TAG tag, String keys, Object... values) {
        report("R", tag, keys, values);
    }

    public static void appError(TAG tag, String keys, Object... values) {
        report("E", tag, keys, values);
    }

    public static void libStatus(TAG tag, String keys, Object... values) {
        report("S", tag, keys, values);
    }

    private static void report(String kind, TAG tag, String keys, Object... values) {
        Log.i(LOG_TAG, kind + "|" + tag + "|" + keys + "|" + Arrays.toString(values));
    }
}
