// Stand-in for the project's log helper imported as android.taobao.windvane.jsbridge.api.WindvaneLogger:
// finishes a started builder with a value and logs it under a tag.
package android.taobao.windvane.jsbridge.api;

import android.util.Log;

public final class WindvaneLogger {
    private WindvaneLogger() {
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }

    public static void logAppend(StringBuilder sb, Object value, String tag) {
        appendAndLog(sb, value, tag);
    }
}
