// Stand-in for the project's log helper imported as android.taobao.windvane.util.LogUtils.
package android.taobao.windvane.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Logs at an android.util.Log level. */
    public static void log(int level, String tag, Object msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(level, Log.ASSERT)), tag, String.valueOf(msg));
    }
}
