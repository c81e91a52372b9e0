// Stand-in for the project's log helper imported as android.taobao.windvane.util.LogHelper.
package android.taobao.windvane.util;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    /** Logs an error mark under tag. */
    public static void e(String tag) {
        Log.e(tag, "error");
    }
}
