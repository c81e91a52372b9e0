/*
 * A logging facade that forwards to AdapterForTLog under tags prefixed with "NOrange.", filtered
 * by severity on each call. The static initializer reads AdapterForTLog.version to detect whether
 * the adapter classes are present. If they are absent, isUseTlog stays false, isPrintLog passes
 * every level, and each log method only builds its tag and message without sending them anywhere.
 * A message is the text followed by key:value pairs taken from the varargs.
 */
package com.taobao.orange.util;

import android.taobao.windvane.embed.WebStringUtils;

import com.taobao.tlog.adapter.AdapterForTLog;

public class OLog {

    /**
     * Set by the static initializer; isPrintLog and each log method read it to choose between
     * forwarding and discarding.
     */
    public static volatile boolean isUseTlog = false;

    static {
        try {
            // touching the adapter fails when TLog is not bundled
            int version = AdapterForTLog.version;
            isUseTlog = true;
        } catch (NoClassDefFoundError e) {
            isUseTlog = false;
        }
    }


    /**
     * Puts a space before each piece and reads args as key/value pairs, printing a null key or
     * value as empty. Example: msg "load" with args ("k", 1, "x") gives " load k:1 x". When both
     * msg and args are null the result is an empty string.
     */
    private static String formatMessage(String msg, Object... args) {
        if (msg == null && args == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(" ").append(msg);
        }
        int i = 0;
        if (args != null) {
            for (; i + 1 < args.length; i += 2) {
                Object key = args[i];
                Object value = args[i + 1];
                sb.append(" ").append((key == null ? "" : key) + ":" + (value == null ? "" : value));
            }
            // True only when args has an odd length, which leaves one unpaired value to append on
            // its own.
            if (i == args.length - 1) {
                sb.append(" ").append(args[i]);
            }
        }

        return sb.toString();
    }

    private static String buildTag(String tag) {
        return WebStringUtils.concat("NOrange.", tag);
    }

    public static void e(String tag, String msg, Throwable tr, Object... args) {
        // Level 4 is error, the highest named level, so it passes unless TLog's level string
        // starts with a letter other than V, D, I, W or E.
        if (!isPrintLog(4)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.loge(buildTag(tag), formatMessage(msg, args), tr);
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (!isPrintLog(4)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.loge(buildTag(tag), formatMessage(msg, args));
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }

    }

    public static void w(String tag, String msg, Throwable tr, Object... args) {
        if (!isPrintLog(3)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.logw(buildTag(tag), formatMessage(msg, args), tr);
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }

    }

    public static void w(String tag, String msg, Object... args) {
        if (!isPrintLog(3)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.logw(buildTag(tag), formatMessage(msg, args));
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (!isPrintLog(2)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.logi(buildTag(tag), formatMessage(msg, args));
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (!isPrintLog(1)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.logd(buildTag(tag), formatMessage(msg, args));
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }
    }

    public static void v(String tag, String msg, Object... args) {
        if (!isPrintLog(0)) {
            return;
        }
        if (isUseTlog) {
            AdapterForTLog.logv(buildTag(tag), formatMessage(msg, args));
        } else {
            buildTag(tag);
            formatMessage(msg, args);
        }

    }

    // levels: V=0, D=1, I=2, W=3, E=4, anything else=5
    public static boolean isPrintLog(int logLevel) {
        // Without TLog there is no configured level, so every call passes.
        if (!isUseTlog) {
            return true;
        }
        int currentLogLevel;
        String logLevelStr = AdapterForTLog.getLogLevel();
        // Only the first character decides the level, so "DEBUG" and "D" both map to 1.
        switch (logLevelStr.charAt(0)) {
            case 'V':
                currentLogLevel = 0;
                break;
            case 'D':
                currentLogLevel = 1;
                break;
            case 'I':
                currentLogLevel = 2;
                break;
            case 'W':
                currentLogLevel = 3;
                break;
            case 'E':
                currentLogLevel = 4;
                break;
            default:
                currentLogLevel = 5;
                break;
        }
        // A message passes when its level is at least the configured one. With TLog at W (3), w
        // and e are forwarded while i, d and v are dropped; an unrecognized level (5) blocks all
        // five methods.
        return logLevel >= currentLogLevel;
    }

    @Deprecated
    public static void setPrintLog(boolean printLog) {
    }

    @Deprecated
    public static void setUseTlog(boolean useTlog) {
    }

}
