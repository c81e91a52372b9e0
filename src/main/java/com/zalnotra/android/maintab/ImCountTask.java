package com.zalnotra.android.maintab;

import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Message count on the account tab: a logged-out user has no messages, so the bubble is cleared;
 * logged in, the count arrives by the "laz_message_item_count_change" broadcast.
 */
final class ImCountTask implements Runnable {
    private final MainTabContainer container;

    ImCountTask(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // Logged in: nothing is cleared here, and the broadcast keeps the bubble up to date.
        if (LoginHelper.isLoggedIn()) {
            return;
        }
        // The bubble is a view, so clearing goes to the UI thread; the tab may not exist yet.
        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                if (container.accountTab != null) {
                    container.accountTab.updateBubble(0, 0);
                }
            }
        });
    }
}
