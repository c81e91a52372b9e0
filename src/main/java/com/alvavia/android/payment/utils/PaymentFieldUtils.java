package com.alvavia.android.payment.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shared helpers: null-safe reads of component fields with defaults, formatted log lines, the
 * timings of the product page's load (read back by its page-load monitor), and the reports of
 * the shake campaign.
 */
public final class PaymentFieldUtils {
    /**
     * Tag of the one-argument log, which takes no tag of its own.
     */
    private static final String TAG = "PaymentFieldUtils";

    /** Log levels as callers pass them: 2 verbose ... 6 error; lines below the level are dropped. */
    private static int logLevel = Log.DEBUG;

    // Timings and counters of the product page's load, in milliseconds.
    public static long startTime;
    /**
     * In this class only mtopRequestTime is written, by recordTime; the others are set elsewhere.
     */
    public static long renderTime;
    public static long mtopRequestTime;
    public static long mtopResultTime;
    public static long mtopTotalTime;
    public static long parseTime;
    public static long parseCostTime;
    /**
     * Kept as text, starting at "0" rather than null.
     */
    public static String responseSize = "0";
    public static long mtopResponseDataLength;
    public static int skuSwitchCount;
    public static int switchNewSkuCount;
    /**
     * These start empty, not null, so readers can use them without a check.
     */
    public static String parseSolution = "";
    public static String multiThreadMode = "";

    /** The page the shake reports belong to. */
    private static String pageName = "";

    private PaymentFieldUtils() {
    }

    // ---- field reads ----

    public static String getString(String key, String defaultValue, JSONObject data) {
        // A key that is present with a null value also gives the default.
        if (data == null || key == null || !data.containsKey(key)) {
            return defaultValue;
        }
        // Non-text values come back as their text, e.g. a stored 12 gives "12".
        String value = data.getString(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObject(JSONObject data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // A value that cannot be read as an object throws and is treated as absent.
            return data.getJSONObject(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The int of the key; the default when it is absent or not a number. */
    public static int getInt(int defaultValue, JSONObject data, String key) {
        if (data == null || key == null || data.get(key) == null) {
            return defaultValue;
        }
        try {
            // Numeric text such as "12" reads as 12. Text that is no number throws and gives the
            // default.
            return data.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntOrDefault(int defaultValue, JSONObject data, String key) {
        return getInt(defaultValue, data, key);
    }

    /** The boolean of the key; true/false strings count, anything else gives the default. */
    public static boolean getBoolean(JSONObject data, String key, boolean defaultValue) {
        if (data == null || key == null || data.get(key) == null) {
            return defaultValue;
        }
        try {
            // A value that cannot be turned into a boolean throws and gives the default.
            return data.getBooleanValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Writes status values (such as "orderInvoiceStatus") into the data of a template's
     * runtime context, where the template reads them when it renders again.
     */
    public static void postStatus(DXRuntimeContext runtimeContext, HashMap<String, String> status) {
        if (runtimeContext == null || status == null) {
            return;
        }
        JSONObject data = runtimeContext.getData();
        // A context without data gets a new object, so the status is not lost.
        if (data == null) {
            data = new JSONObject();
            runtimeContext.setData(data);
        }
        // Keys already in data are overwritten; other keys stay.
        data.putAll(status);
    }

    /**
     * Drops a status value (such as "orderInvoiceStatus") from the page's mutable data, so a
     * dialog that opens next does not start from an earlier request's state.
     */
    public static void clearMutableStatus(com.zalnotra.android.chameleon.Chameleon chameleon, String key) {
        if (chameleon == null || key == null || chameleon.getMutableData() == null) {
            return;
        }
        chameleon.getMutableData().remove(key);
    }

    // ---- logs ----

    public static void setEnvironment(int level) {
        // A higher level drops more lines: with Log.WARN (5), debug and info lines go and warnings
        // stay.
        logLevel = level;
    }

    /** Takes the log lines instead of logcat once set (the image loader's init installs one). */
    public interface LogCallback {
        void onLog(int level, String tag, String message);
    }

    /**
     * Volatile, so a callback set on one thread is seen by logging on another.
     */
    private static volatile LogCallback logCallback;

    public static void setCallback(LogCallback callback) {
        logCallback = callback;
    }

    private static void emit(int level, String tag, String message) {
        // Read once, so a setCallback(null) between the check and the call cannot cause a call on
        // null.
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.onLog(level, tag, message);
        } else {
            Log.println(level, tag, message);
        }
    }

    public static boolean isLoggable(int level) {
        // Levels at or above logLevel pass; at the default Log.DEBUG (3), only verbose lines are
        // dropped.
        return level >= logLevel;
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is not formatted, so a literal "%" in it survives. A null
        // message gives "null".
        if (args == null || args.length == 0 || message == null) {
            return String.valueOf(message);
        }
        try {
            // A fixed locale keeps output the same on every device, e.g. "%.1f" of 1.5 stays "1.5"
            // and never uses a decimal comma.
            return String.format(Locale.ENGLISH, message, args);
        } catch (RuntimeException e) {
            // A pattern that does not match its arguments logs the raw message.
            return message;
        }
    }

    public static void log(String message) {
        if (isLoggable(Log.DEBUG)) {
            emit(Log.DEBUG, TAG, String.valueOf(message));
        }
    }

    public static void log(String tag, String message, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            emit(Log.DEBUG, tag, format(message, args));
        }
    }

    public static void logInfo(String tag, String message, Object... args) {
        if (isLoggable(Log.INFO)) {
            emit(Log.INFO, tag, format(message, args));
        }
    }

    public static void logWarning(String tag, String message, Object... args) {
        if (isLoggable(Log.WARN)) {
            emit(Log.WARN, tag, format(message, args));
        }
    }

    public static void logError(String tag, String message, Object... args) {
        // Errors skip the level check and are always emitted.
        emit(Log.ERROR, tag, format(message, args));
    }

    // ---- product page timings ----

    public static void logTime(String message) {
        log(message);
    }

    /** Logs a named point of the page load with its time. */
    public static void markTime(long time, String name) {
        // E.g. markTime(1500, "render") logs "render:1500" at debug level.
        log(name + ":" + time);
    }

    public static void recordTime(long time, String name) {
        // Only this point is stored; other names are just logged.
        if ("mtop-start-time".equals(name)) {
            mtopRequestTime = time;
        }
        markTime(time, name);
    }

    public static void recordTimestamp(long time, String name) {
        markTime(time, name);
    }

    // ---- shake campaign reports ----

    public static void setPageName(String name) {
        // Null becomes "", so reports never carry a null page name.
        pageName = name == null ? "" : name;
    }

    private static void report(String event, HashMap<String, String> args) {
        // Set last, so it replaces any "pageName" the caller put in args.
        args.put("pageName", pageName);
        try {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("shake", 19999, event, "", "", args);
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // With no tracker the report is dropped.
            if (tracker != null) {
                tracker.send(builder.build());
            }
        } catch (Throwable ignored) {
            // reports never break the page
        }
    }

    public static void resetOpen() {
        report("/mrv_interaction.shake.reset_open", new HashMap<String, String>());
    }

    public static void resetClose() {
        report("/mrv_interaction.shake.reset_close", new HashMap<String, String>());
    }

    public static void resetAbort() {
        report("/mrv_interaction.shake.reset_abort", new HashMap<String, String>());
    }

    public static void reportShakeOnceResult(String activityId, boolean sent) {
        HashMap<String, String> args = new HashMap<String, String>();
        // String.valueOf turns a null id into the text "null".
        args.put("activityId", String.valueOf(activityId));
        args.put("result", String.valueOf(sent));
        report("/mrv_interaction.shake.once_result", args);
    }

    public static void reportShakeEnd(int shakeTimes, long duration, String page) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("shakeTimes", String.valueOf(shakeTimes));
        args.put("duration", String.valueOf(duration));
        args.put("page", String.valueOf(page));
        report("/mrv_interaction.shake.end", args);
    }

    public static void reportComponent(String component) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("component", String.valueOf(component));
        report("/mrv_interaction.shake.component", args);
    }

    public static void trackReminderShow(long sessionId, String stage, String page) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("sessionId", String.valueOf(sessionId));
        args.put("stage", String.valueOf(stage));
        args.put("page", String.valueOf(page));
        report("/mrv_interaction.shake.reminder_show", args);
    }

}
