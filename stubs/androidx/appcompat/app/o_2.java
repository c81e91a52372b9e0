// Stand-in for the project's small helper imported under androidx.appcompat.app.o_2: an
// IntentFilter of one action, and a labelled-value log.
package androidx.appcompat.app;

import android.content.IntentFilter;
import android.util.Log;

public final class o_2 {
    private o_2() {
    }

    public static IntentFilter b(String action) {
        return new IntentFilter(action);
    }

    /** Logs the started builder plus a value under tag. */
    public static void c(StringBuilder sb, Object value, String tag) {
        Log.i(tag, sb.append(value).toString());
    }
}
