package com.zalnotra.live.anchor.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Helpers for the live room activities.
 */
public final class AnchorUtils {

    private AnchorUtils() {
    }

    /** Keeps the screen on while a live room is in front, so the video does not dim away. */
    public static void onActivityResume(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // The flag stays on the window until cleared, so adding it on every resume changes nothing
        // further.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
