// Stand-in for the network transport library's logger (anet.channel.util): forwards to the
// logger the app sets, else to android.util.Log.
package anet.channel.util;

import android.util.Log;

public final class ALog {

    /** A logger the app plugs in. */
    public interface ILog {
        void d(String module, String msg);

        void i(String module, String msg);

        void w(String module, String msg);

        void w(String module, String msg, Throwable t);

        void e(String module, String msg);

        void e(String module, String msg, Throwable t);

        boolean isValid();

        boolean isPrintLog(int level);

        void setLogLevel(int level);
    }

    private static volatile ILog log;
    private static volatile int level = 2;
    private static volatile boolean useTlog;

    private ALog() {
    }

    public static void setLog(ILog newLog) {
        log = newLog;
        if (newLog != null) {
            newLog.setLogLevel(level);
        }
    }

    /** Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
    public static void setLevel(int newLevel) {
        level = newLevel;
        ILog l = log;
        if (l != null) {
            l.setLogLevel(newLevel);
        }
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static void e(String module, String msg, Throwable t) {
        ILog l = log;
        if (l != null && l.isValid()) {
            l.e(module, msg, t);
        } else if (level <= 4) {
            Log.e(module, String.valueOf(msg), t);
        }
    }

    public static void i(String module, String msg) {
        ILog l = log;
        if (l != null && l.isValid()) {
            l.i(module, msg);
        } else if (level <= 2) {
            Log.i(module, String.valueOf(msg));
        }
    }
}
