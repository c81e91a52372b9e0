// Stand-in for the project's screen helper imported under androidx.preference.h.
package androidx.preference;

import android.content.Context;

public final class h {
    private h() {
    }

    /** The screen's width in pixels. */
    public static int h(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int g(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
