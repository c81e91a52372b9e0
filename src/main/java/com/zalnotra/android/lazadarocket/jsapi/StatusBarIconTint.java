/*
 * Runnable that sets or clears one system UI visibility bit on an activity's decor view, as chosen
 * when it is built.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.view.View;

final class StatusBarIconTint implements Runnable {
    final Activity activity;
    final boolean lightIcons;

    StatusBarIconTint(Activity activity, boolean lightIcons) {
        this.activity = activity;
        this.lightIcons = lightIcons;
    }

    @Override
    public final void run() {
        // A null activity, window or decor view makes the run do nothing, without error.
        if (this.activity != null && this.activity.getWindow() != null) {
            View decorView = this.activity.getWindow().getDecorView();
            if (decorView != null) {
                int visibility = decorView.getSystemUiVisibility();
                if (this.lightIcons) {
                    // 8192 is the single bit 1 << 13, and -8193 is its complement. For example, 0
                    // becomes 8192 when set, and 8192 | 1024 becomes 1024 when cleared.
                    visibility |= 8192;
                } else {
                    visibility &= -8193;
                }
                decorView.setSystemUiVisibility(visibility);
            }
        }
    }
}
