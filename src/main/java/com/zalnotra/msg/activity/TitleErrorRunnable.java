package com.zalnotra.msg.activity;

import android.view.View;

/**
 * The partner's account could not be loaded: the title stays as it is and the subtitle is hidden.
 */
final class TitleErrorRunnable implements Runnable {
    final MessageListActivity activity;

    TitleErrorRunnable(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hides the subtitle only while the page is alive; the title is left unchanged.
        if (activity.subTitle != null && !activity.isFinishing()) {
            activity.subTitle.setVisibility(View.GONE);
        }
    }
}
