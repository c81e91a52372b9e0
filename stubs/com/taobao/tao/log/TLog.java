// Stand-in for the TLog SDK's TLog: each line (level, module, tag, message) at or above the level
// TLogInitializer was given is kept in an in-memory list (getRecords) and written to
// android.util.Log. Nothing is uploaded.
package com.taobao.tao.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TLog {

    private static final int MAX_RECORDS = 5000;
    private static final List<String> RECORDS = new ArrayList<>();

    public static void logv(String tag, String msg) {
        log(LogLevel.V, null, tag, msg, null);
    }

    public static void logv(String module, String tag, String msg) {
        log(LogLevel.V, module, tag, msg, null);
    }

    public static void logd(String tag, String msg) {
        log(LogLevel.D, null, tag, msg, null);
    }

    public static void logd(String module, String tag, String msg) {
        log(LogLevel.D, module, tag, msg, null);
    }

    public static void logi(String tag, String msg) {
        log(LogLevel.I, null, tag, msg, null);
    }

    public static void logi(String module, String tag, String msg) {
        log(LogLevel.I, module, tag, msg, null);
    }

    public static void logw(String tag, String msg) {
        log(LogLevel.W, null, tag, msg, null);
    }

    public static void logw(String module, String tag, String msg) {
        log(LogLevel.W, module, tag, msg, null);
    }

    public static void logw(String module, String tag, Throwable tr) {
        log(LogLevel.W, module, tag, null, tr);
    }

    public static void loge(String tag, String msg) {
        log(LogLevel.E, null, tag, msg, null);
    }

    public static void loge(String module, String tag, String msg) {
        log(LogLevel.E, module, tag, msg, null);
    }

    public static void loge(String module, String tag, Throwable tr) {
        log(LogLevel.E, module, tag, null, tr);
    }

    /** Keeps and logs one line, unless its level is below the configured one. */
    public static void log(LogLevel level, String module, String tag, String msg, Throwable tr) {
        if (level.ordinal() < TLogInitializer.h().getLevel().ordinal()) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + (text.isEmpty() ? "" : "\n") + Log.getStackTraceString(tr);
        }
        String t = tag == null ? "TLog" : tag;
        String line = level.name() + "/" + (module == null ? "" : module + "/") + t + ": " + text;
        synchronized (RECORDS) {
            if (RECORDS.size() >= MAX_RECORDS) {
                RECORDS.remove(0);
            }
            RECORDS.add(line);
        }
        switch (level) {
            case V:
                Log.v(t, text);
                break;
            case D:
                Log.d(t, text);
                break;
            case I:
                Log.i(t, text);
                break;
            case W:
                Log.w(t, text);
                break;
            default:
                Log.e(t, text);
                break;
        }
    }

    /** The lines kept in this run ("L/module/tag: message"), oldest first (the last 5000). */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void clearRecords() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }
}
