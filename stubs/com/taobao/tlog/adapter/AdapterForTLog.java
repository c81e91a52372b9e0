// Stand-in for the TLog SDK's AdapterForTLog: the static bridge other SDKs log through; every call
// goes to TLog (in-memory list and android.util.Log).
package com.taobao.tlog.adapter;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

public class AdapterForTLog {

    public static int version = 1;

    /** TLog is always there in this build. */
    public static boolean isValid() {
        return true;
    }

    /** The configured level's letter ("V", "D", "I", "W", "E"). */
    public static String getLogLevel() {
        return TLogInitializer.h().getLevel().name();
    }

    public static String getLogLevel(String module) {
        return getLogLevel();
    }

    public static void logv(String tag, String msg) {
        TLog.log(LogLevel.V, null, tag, msg, null);
    }

    public static void logd(String tag, String msg) {
        TLog.log(LogLevel.D, null, tag, msg, null);
    }

    public static void logi(String tag, String msg) {
        TLog.log(LogLevel.I, null, tag, msg, null);
    }

    public static void logw(String tag, String msg) {
        TLog.log(LogLevel.W, null, tag, msg, null);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        TLog.log(LogLevel.W, null, tag, msg, tr);
    }

    public static void loge(String tag, String msg) {
        TLog.log(LogLevel.E, null, tag, msg, null);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        TLog.log(LogLevel.E, null, tag, msg, tr);
    }

    /** A trace line: kept at level I under module "trace". */
    public static void traceLog(String tag, String msg) {
        TLog.log(LogLevel.I, "trace", tag, msg, null);
    }
}
