/*
 * Converts dp values to whole pixels using the screen density.
 */
package com.zalnotra.android.base.util;

import android.content.Context;
import android.graphics.Point;

public final class DimensionUtils {
    private static Point deviceDimensions = new Point();
    private static float density = -1;

    public static int dpToPx(Context context, float dp) {
        // Density is read once, from whichever context comes first, and cached in a static; -1
        // marks it as not yet read.
        if (density < 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26 px.
        return (int) ((dp * density) + 0.5f);
    }
}
