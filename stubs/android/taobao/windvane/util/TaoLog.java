// Stand-in for the hybrid container's logger (android.taobao.windvane.util.TaoLog): writes to
// android.util.Log while logging is on.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    private static volatile boolean enabled = true;

    public static void setLogSwitcher(boolean on) {
        enabled = on;
    }

    public static boolean getLogStatus() {
        return enabled;
    }

    /** Debug line. */
    public static void a(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Error line. */
    public static void d(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void Logi(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
