// Stand-in for the project's log/number helper imported as android.taobao.windvane.util.DisplayUtils:
// logs built from pieces (kept also in logBuffer while a debug screen reads it), alarm reports,
// lenient number parsing, dp conversion, a blocking HTTP GET and a record of processed sessions.
package android.taobao.windvane.util;

import android.content.res.Resources;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DisplayUtils {
    private static final String TAG = "WVDisplay";
    private static final int BUFFER_LIMIT = 64 * 1024;

    /** The recent log text; null until a debug screen sets it to a buffer. */
    public static StringBuffer logBuffer;

    private static volatile boolean bizIdCheckEnabled = false;
    private static final Set<String> PROCESSED = Collections.synchronizedSet(new HashSet<String>());

    private DisplayUtils() {
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    private static void write(int level, String tag, String msg) {
        int lv = level < Log.VERBOSE ? Log.VERBOSE : Math.min(level, Log.ASSERT);
        String t = tag == null ? TAG : tag;
        Log.println(lv, t, msg == null ? "null" : msg);
        StringBuffer buffer = logBuffer;
        if (buffer != null) {
            if (buffer.length() > BUFFER_LIMIT) {
                buffer.delete(0, buffer.length() / 2);
            }
            buffer.append(t).append(": ").append(msg).append('\n');
        }
    }

    /** Logs at an android.util.Log level (1 and 2 verbose .. 6 error). */
    public static void log(int level, String tag, String msg) {
        write(level, tag, msg);
    }

    public static void logAtLevel(int level, String tag, String msg) {
        write(level, tag, msg);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, join(parts));
    }

    public static void logError(String tag, Object... parts) {
        write(Log.ERROR, tag, join(parts));
    }

    public static void logParts(String tag, Object... parts) {
        write(Log.DEBUG, tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts));
    }

    public static void logResult(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts));
    }

    public static void logWithArgs(String tag, Object... parts) {
        write(Log.DEBUG, tag, join(parts));
    }

    public static void logValue(String tag, Object... parts) {
        write(Log.DEBUG, tag, join(parts));
    }

    public static void logTagged(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts));
    }

    /** Reports a failure of a module (code and message) with its arguments. */
    public static void commitAlarm(String module, String code, String msg, Map<?, ?> args) {
        write(Log.ERROR, TAG, "alarm " + module + " code=" + code + " msg=" + msg + " args=" + args);
    }

    public static void report(String module, String code, String msg, Map<?, ?> args) {
        commitAlarm(module, code, msg, args);
    }

    public static Double parseDouble(String value, double def) {
        if (value == null) {
            return def;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Long parseLong(String value, long def) {
        if (value == null) {
            return def;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(int def, String value) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether web pages must carry a checked biz id (a setting; off by default). */
    public static boolean isBizIdCheckEnabled() {
        return bizIdCheckEnabled;
    }

    public static void setBizIdCheckEnabled(boolean enabled) {
        bizIdCheckEnabled = enabled;
    }

    /** GETs url with the given header objects (see d_2.o); the body, or null. */
    public static String httpGet(String url, List<?> headers) {
        return d_2.o(url, headers);
    }

    /** Marks a message session as processed. */
    public static void process(String sessionKey) {
        if (sessionKey != null) {
            PROCESSED.add(sessionKey);
        }
    }

    public static boolean isProcessed(String sessionKey) {
        return sessionKey != null && PROCESSED.contains(sessionKey);
    }
}
