// Stand-in for the analytics SDK's Logger: joins its arguments ("a:1 b" style for key/value pairs
// as given) and writes the line through TLog (kept in memory and in android.util.Log).
package com.alibaba.analytics.utils;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class Logger {


    public static void d(String tag, Object... args) {
        TLog.log(LogLevel.D, "analytics", tag, join(args), null);
    }

    public static void i(String tag, Object... args) {
        TLog.log(LogLevel.I, "analytics", tag, join(args), null);
    }

    public static void w(String tag, Object... args) {
        TLog.log(LogLevel.W, "analytics", tag, join(args), throwableOf(args));
    }

    public static void e(String tag, Object... args) {
        TLog.log(LogLevel.E, "analytics", tag, join(args), throwableOf(args));
    }

    private static Throwable throwableOf(Object[] args) {
        if (args != null) {
            for (Object a : args) {
                if (a instanceof Throwable) {
                    return (Throwable) a;
                }
            }
        }
        return null;
    }

    private static String join(Object[] args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object a : args) {
                if (a instanceof Throwable) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                if (a instanceof Map) {
                    sb.append(StringUtils.transMapToString((Map<?, ?>) a));
                } else {
                    sb.append(a);
                }
            }
        }
        return sb.toString();
    }
}
