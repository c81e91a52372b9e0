// Stand-in for the project's log helper imported as android.taobao.windvane.jsbridge.api.LogHelper.
package android.taobao.windvane.jsbridge.api;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    /** Finishes a started builder with a value and logs it under tag. */
    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }
}
