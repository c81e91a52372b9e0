// Stand-in for MessageKit's log switchboard (com.taobao.tao.messagekit.core.utils.c_2): the app installs its
// logger with f(); the kit's lines go to it, or to android.util.Log while none is installed.
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

public class c_2 {
    /** A logger the app hands to the kit. */
    public interface ILog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    private static volatile ILog logger;

    /** Installs the app's logger (null goes back to the system log). */
    public static void f(ILog log) {
        logger = log;
    }

    public static ILog getLogger() {
        return logger;
    }

    public static void d(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        ILog l = logger;
        if (l != null) {
            l.e(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
