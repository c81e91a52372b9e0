package com.zalnotra.android.videosdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers of the video player and video production: sizes, unit conversion and the
 * system bars around full-screen playback.
 */
public final class ScreenUtils2 {

    /**
     * The layout flags keep content laid out as if the bars were gone. Showing the bars later
     * therefore does not resize the content.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ScreenUtils2() {
    }

    /**
     * A null context falls back to the system resources, which do not reflect the app's own
     * configuration.
     */
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.625 gives 26.25 + 0.5,
        // which truncates to 26.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /** The height of the status bar. */
    public static int getSystemBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // The id is looked up by name in the platform's resources and is 0 when not found, giving
        // a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The system-UI flags the activity's window shows now, to restore after full screen. */
    public static int getSystemBarFlags(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    /** Shows (true) or hides (false) the status and navigation bars over this window's view. */
    public static void setSystemBarsVisible(View decorView, boolean visible) {
        if (decorView == null) {
            return;
        }
        // The current flags are the starting point, so unrelated system-UI flags survive the
        // change.
        int flags = decorView.getSystemUiVisibility();
        if (visible) {
            // Only the hiding flags are cleared. The LAYOUT_* flags stay, so the bars reappear
            // over content that keeps its size.
            flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // With IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again by
            // themselves.
            flags |= FULLSCREEN_FLAGS;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** Puts the view's window in (true: leaves) full-screen immersive mode. */
    public static void setFullscreenUi(View decorView, boolean exit) {
        setSystemBarsVisible(decorView, exit);
    }

    /** Keeps the screen on and lays the activity out edge to edge, as the editing screens need. */
    public static void setupScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View decor = window.getDecorView();
        // Both flags are added without hiding any bar. Content now draws under the status bar, so
        // views must leave room for it themselves.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
