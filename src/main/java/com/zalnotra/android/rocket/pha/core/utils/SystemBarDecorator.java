package com.zalnotra.android.rocket.pha.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity and tells the height of the status bar.
 */
public class SystemBarDecorator {

    private final Activity activity;

    public SystemBarDecorator(Activity activity) {
        this.activity = activity;
    }

    /** Sets the status bar colour from a colour string ("#RRGGBB", "#AARRGGBB" or a colour name). */
    public void setStatusBarColor(String color) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // An unreadable string throws here, before any flag changes, so the window is left as it
        // was.
        int value = Color.parseColor(color);
        // The translucent flag must be off and system bar backgrounds on, or setStatusBarColor has
        // no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(value);
    }

    /** The height of the status bar in pixels, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
