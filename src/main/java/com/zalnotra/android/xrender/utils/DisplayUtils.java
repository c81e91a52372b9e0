/*
 * Screen size and dp-to-px helpers. Both size getters fill one shared static Point through
 * Display.getSize and return one coordinate of it. They fall back to fixed numbers when the window
 * service or its default display is unavailable.
 */
package com.zalnotra.android.xrender.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayUtils {

    /**
     * Shared by both getters and overwritten on every call; each getter reads its coordinate right
     * after filling it.
     */
    private static final Point displaySize = new Point();

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = (wm == null) ? null : wm.getDefaultDisplay();
        if (display != null) {
            display.getSize(displaySize);
            return displaySize.y;
        } else {
            // Fallback height when no display is found; getScreenWidth uses 720 in the same case.
            return 1080;
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = (wm == null) ? null : wm.getDefaultDisplay();
        if (display != null) {
            display.getSize(displaySize);
            return displaySize.x;
        } else {
            return 720;
        }
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

}
