// Stand-in for the project's helper imported under android.taobao.windvane.extra.uc.a_2: starts a
// StringBuilder from three pieces, and logs a labelled value.
package android.taobao.windvane.extra.uc;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(Object first, Object second, Object third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first).append(second).append(third);
        return sb;
    }

    /** Logs label + value under the tag. */
    public static void b(Object label, Object value, String tag) {
        Log.i(tag, String.valueOf(label) + value);
    }
}
