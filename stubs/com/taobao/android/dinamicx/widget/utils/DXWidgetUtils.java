// Stand-in for DinamicX's DXWidgetUtils: dp to px by the screen density.
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;

public final class DXWidgetUtils {
    private DXWidgetUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return c_2.b(context, dp);
    }
}
