// Stand-in for DinamicX's DensityUtils: dp to px by the screen density.
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return c_2.b(context, dp);
    }
}
