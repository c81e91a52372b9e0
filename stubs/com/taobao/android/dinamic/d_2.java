// Stand-in for the messaging monitor/log helper named com.taobao.android.dinamic.d_2 by its
// callers: logs and stage reports go to the Android log; c joins key parts.
package com.taobao.android.dinamic;

import android.util.Log;

import mtopsdk.mtop.domain.MtopResponse;

public final class d_2 {
    private static final String TAG = "MsgMonitor";

    private d_2() {
    }

    /** logs at an Android log level */
    public static void l(int level, String tag, String message) {
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.INFO, TAG, tag + ": " + message);
    }

    /** a key made of the parts joined by "_" */
    public static String c(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) {
                sb.append('_');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    /** a stage failed */
    public static void h(String stage, String code, String message, String taskId, boolean retry) {
        Log.w(TAG, stage + " failed " + code + " " + message + " " + taskId);
    }

    /** a stage succeeded */
    public static void g(String stage, String taskId) {
        Log.d(TAG, stage + " ok " + taskId);
    }

    /** an alarm failed */
    public static void a(String point, String code, String message) {
        Log.w(TAG, point + " " + code + " " + message);
    }

    /** an alarm succeeded */
    public static void b(String point) {
        Log.d(TAG, point + " ok");
    }

    /** a duration */
    public static void i(long millis, String point) {
        Log.d(TAG, point + " " + millis + "ms");
    }

    /** error log */
    public static void e(String message) {
        Log.e(TAG, message);
    }

    /** error log with a tag */
    public static void e(String tag, String code, String message) {
        Log.e(TAG, tag + " " + code + " " + message);
    }

    /** info log */
    public static void k(String message) {
        Log.i(TAG, message);
    }

    /** whether a response asks for a new login */
    public static boolean f(MtopResponse response) {
        return response != null && response.isSessionInvalid();
    }
}
