// Stand-in for the project's log helper imported under android.taobao.windvane.extra.jsbridge.e_2.
package android.taobao.windvane.extra.jsbridge;

import android.util.Log;

public final class e_2 {
    private e_2() {
    }

    /** Logs the started builder plus a value under tag. */
    public static void d(StringBuilder sb, Object value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }
}
