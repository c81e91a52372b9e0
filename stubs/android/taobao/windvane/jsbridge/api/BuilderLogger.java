// Stand-in for the project's log helper imported as android.taobao.windvane.jsbridge.api.BuilderLogger.
package android.taobao.windvane.jsbridge.api;

import android.util.Log;

public final class BuilderLogger {
    private BuilderLogger() {
    }

    /** Finishes a started builder with a value and logs it under tag. */
    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }
}
