// Stand-in for the project's small helper imported under androidx.fragment.app.v_2: logs an
// error message (the started builder plus the exception's message) and joins four pieces.
package androidx.fragment.app;

import android.util.Log;

public final class v_2 {
    private v_2() {
    }

    /** Appends the exception's message to msg and logs it as an error under tag. */
    public static void c(Throwable e, StringBuilder msg, String tag) {
        StringBuilder sb = msg != null ? msg : new StringBuilder();
        sb.append(e == null ? "null" : e.getMessage());
        Log.e(tag, sb.toString(), e);
    }

    public static String b(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }
}
