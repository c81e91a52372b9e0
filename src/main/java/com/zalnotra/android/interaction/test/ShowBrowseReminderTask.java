package com.zalnotra.android.interaction.test;

import android.os.Handler;

import com.zalnotra.android.interaction.shake.ui.HoverView2;

/**
 * Ends the duration sample once its countdown is over: the hover view is dismissed and nothing
 * more is posted on the handler.
 */
final class ShowBrowseReminderTask implements Runnable {
    private final HoverView2 hoverView;
    private final Handler handler;

    ShowBrowseReminderTask(HoverView2 hoverView, Handler handler) {
        this.hoverView = hoverView;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Any pending repost of this task is dropped first, so this dismissal is its last run.
        handler.removeCallbacks(this);
        hoverView.dismiss();
    }
}
