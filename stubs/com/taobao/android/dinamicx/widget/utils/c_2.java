// Stand-in for DinamicX's size helpers (obfuscated c_2): dp/px conversion by the screen
// density, and the default render measure specs.
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public final class c_2 {
    /** the default height measure spec: unbounded */
    public static final int a = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    private c_2() {
    }

    private static DisplayMetrics metrics(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    /** dp to px */
    public static int b(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    /** px to dp */
    public static int j(Context context, float px) {
        float density = metrics(context).density;
        return Math.round(px / (density > 0 ? density : 1f));
    }

    /** np (size scaled by the screen width over a 375-wide design) to px */
    public static int c(Context context, float np) {
        DisplayMetrics m = metrics(context);
        return Math.round(np * Math.min(m.widthPixels, m.heightPixels) / 375f);
    }

    /** the default width measure spec: exactly the screen width */
    public static int e() {
        return View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY);
    }
}
