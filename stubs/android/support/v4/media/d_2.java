// Stand-in for the project's small helper imported under android.support.v4.media.d_2: joins
// three pieces the way Java's + does, and inflates a layout for a parent view.
package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class d_2 {
    private d_2() {
    }

    public static String c(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String a(Object a, Object b, Object c) {
        return c(a, b, c);
    }

    /** The layout inflated with the parent's context (attached to root when asked). */
    public static View b(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }
}
