// Stand-in for the hot-patch runtime's logger com.android.alibaba.ip.api.Log: InstantPatcher writes its messages
// here; they go to the Logging set with InstantPatcher.setLogger, else to android.util.Log.
package com.android.alibaba.ip.api;

public final class Log {

    /** Where the patcher's messages go. */
    public interface Logging {
        void log(int priority, String message, Throwable throwable);
    }

    public static volatile Logging logger;

    private static final String TAG = "InstantPatch";

    private Log() {
    }

    private static void write(int priority, String message, Throwable throwable) {
        Logging l = logger;
        if (l != null) {
            l.log(priority, message, throwable);
        } else if (throwable != null) {
            android.util.Log.println(priority, TAG, message + '\n' + android.util.Log.getStackTraceString(throwable));
        } else {
            android.util.Log.println(priority, TAG, String.valueOf(message));
        }
    }

    public static void info(String message) {
        write(android.util.Log.INFO, message, null);
    }

    public static void warn(String message) {
        write(android.util.Log.WARN, message, null);
    }

    public static void error(String message, Throwable throwable) {
        write(android.util.Log.ERROR, message, throwable);
    }

    public static void exception(Throwable throwable) {
        write(android.util.Log.ERROR, throwable == null ? "exception" : String.valueOf(throwable.getMessage()), throwable);
    }
}
