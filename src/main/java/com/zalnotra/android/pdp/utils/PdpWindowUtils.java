/*
 * Static helpers that read resources or act on an activity's window, keeping no state of their
 * own. A null context, null activity or missing window makes each helper return 0 or do nothing.
 * updateStatusBarAlpha only forwards to setStatusBarAlpha.
 */
package com.zalnotra.android.pdp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers of the product page: the status bar's height, its background alpha over the
 * immersive gallery, and the window's flags after leaving full-screen video.
 */
public final class PdpWindowUtils {
    /** Layout behind a light status bar, the page's normal (not full-screen) state. */
    public static final int NORMAL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

    /**
     * Fallback height in dp, used when the system dimension is missing or resolves to zero.
     */
    private static final int DEFAULT_STATUS_BAR_DP = 24;

    private PdpWindowUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looks up the platform's own status_bar_height dimension by name; an id of 0 means it is
        // not defined.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        // Converts the fallback from dp to pixels. Example: at density 2.75, 24 × 2.75 = 66 px; at
        // density 1.5, it is 36 px.
        return Math.round(DEFAULT_STATUS_BAR_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Paints the status bar white with the given opacity, 0 (clear) to 1 (opaque). */
    public static void setStatusBarAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when system bar backgrounds are drawn and the
        // translucent status flag is cleared, so both flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Out-of-range input is clamped: 1.4 becomes 1 (alpha byte 255), -0.2 becomes 0, and 0.5
        // gives round(127.5) = 128.
        float clamped = Math.max(0f, Math.min(1f, alpha));
        window.setStatusBarColor(Color.argb(Math.round(255 * clamped), 255, 255, 255));
    }

    public static void updateStatusBarAlpha(Activity activity, float alpha) {
        setStatusBarAlpha(activity, alpha);
    }

    /** Leaves full screen: clears the full-screen flag and sets the given system UI flags. */
    public static void restoreWindow(Activity activity, int systemUiFlags) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setSystemUiVisibility replaces every system UI flag with the given value rather than
        // adding to the current ones.
        window.getDecorView().setSystemUiVisibility(systemUiFlags);
    }
}
