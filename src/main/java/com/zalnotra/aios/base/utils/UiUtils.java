package com.zalnotra.aios.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.aios.base.uikit.AiosPullRefreshAnimView;
import com.zalnotra.android.uiutils.StatusBarHelper;

/** UI helpers of the search module. */
public final class UiUtils {
    /**
     * One handler on the main looper, made when the class loads; runOnUiThread posts to it from
     * other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiUtils() {
    }

    /** Lets the page draw under a transparent status bar (it pads its top by getStatusBarHeight). */
    public static void setupStatusBar(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content reach under the status bar, and LAYOUT_STABLE keeps
        // the insets the same when the system bars show or hide.
        window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    /** The activity in front (the application context when there is none). */
    public static Context getTopActivity() {
        Activity a = AppEnvironment.getCurrentActivity();
        return a != null ? a : AppEnvironment.getAppContext();
    }

    /** Runs the task on the main thread (at once when already on it). */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        // Running at once on the main thread keeps the task in step with the caller instead of
        // queuing it behind pending messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Shows the dialog unless its activity is finishing or gone. */
    public static void safeShowDialog(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // A context that is not an activity and wraps none gives null, and the dialog is then
        // shown without the finishing check.
        Activity activity = activityOf(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            AiosLog.warn("UiUtils", "safeShowDialog failed: " + e);
        }
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity is found; a context that is not a
        // wrapper ends the walk with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Sets whether the pull-refresh header shows the "release to refresh" state. */
    public static void setPullRefreshAnimation(AiosPullRefreshAnimView view, boolean releaseToRefresh) {
        // A null view is ignored.
        if (view != null) {
            view.setEnableRelRefresh(releaseToRefresh);
        }
    }
}
