package com.zalnotra.android.uiutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: its height, light or dark icons, transparent and immersive (drawn under
 * the status bar) windows, hiding and showing it.
 */
public final class StatusBarHelper {
    /** Device models whose status bar needs the fallback handling of LazActivity. */
    public static final String[] SPECIAL_DEVICE_MODELS = {"MI PAD", "Redmi Note 4X", "vivo X6Plus D"};

    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // 0 when the platform has no such dimension.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Fallback of 24 dp rounded up; at density 2.75 that is 66 px.
        return (int) Math.ceil(24 * context.getResources().getDisplayMetrics().density);
    }

    private static Window windowOf(Activity activity) {
        // A null activity gives a null window, so every helper below does nothing for it.
        return activity == null ? null : activity.getWindow();
    }

    /** Dark icons on a light status bar when light is true, light icons otherwise. */
    public static void setLightStatusBarIcons(Activity activity, boolean light) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // Read, change and write back, so the other system UI flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** A white status bar with dark icons. */
    public static void setLightStatusBar(Activity activity) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setLightStatusBarIcons(activity, true);
    }

    public static void setDarkForeground(Activity activity) {
        // Dark foreground means the light-status-bar flag, i.e. dark icons.
        setLightStatusBarIcons(activity, true);
    }

    /** Dark or light status bar icons; true when the window could be changed. */
    public static boolean setStatusBarFontColor(Activity activity, boolean dark) {
        if (windowOf(activity) == null) {
            return false;
        }
        // dark=true sets the light-status-bar flag, which is what gives dark icons.
        setLightStatusBarIcons(activity, dark);
        return true;
    }

    /** Back to the theme's status bar: not drawn under, light icons. */
    public static void setStatusBarDefault(Activity activity) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // Clears only these two flags. LAYOUT_STABLE, the bar colour and the window flags stay as
        // set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }

    /** Lets the content draw under a transparent status bar (immersive) or not. */
    public static void applyImmersiveStatusBar(Activity activity, boolean immersive) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_STABLE keeps insets as if the bar were shown, so content does not jump when
            // it hides.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Only LAYOUT_FULLSCREEN is cleared. The transparent colour and LAYOUT_STABLE remain.
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void makeFullTransparent(Window window) {
        if (window == null) {
            return;
        }
        // The status bar colour is not applied while FLAG_TRANSLUCENT_STATUS is set, so it is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTransparentWindow(Window window) {
        makeFullTransparent(window);
    }

    public static void adjustFullScreen(Activity activity) {
        makeFullTransparent(windowOf(activity));
    }

    /** Lets the window lay out as if the status bar were hidden, before hiding it. */
    public static void prepareHideStatusBar(Window window) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // Same layout flags as makeFullTransparent, but the bar colour is left untouched.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStatusBar(Window window) {
        if (window != null) {
            // showStatusBar clears this same flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(Activity activity) {
        hideStatusBar(windowOf(activity));
    }

    public static void showStatusBar(Activity activity) {
        Window window = windowOf(activity);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
