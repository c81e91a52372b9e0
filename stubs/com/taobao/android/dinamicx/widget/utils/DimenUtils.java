// Stand-in for DinamicX's DimenUtils: dp to px and the screen height.
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return c_2.b(context, dp);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
