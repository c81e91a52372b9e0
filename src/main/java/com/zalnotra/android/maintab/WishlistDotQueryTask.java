package com.zalnotra.android.maintab;

import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Decides off the main thread whether the wishlist dot shows (the dot is on and the user logged
 * in, as checked by the callers) and posts the update.
 */
final class WishlistDotQueryTask implements Runnable {
    private final MainTabContainer container;

    WishlistDotQueryTask(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // The dot flag is read on this thread; the update itself runs on the UI thread.
        TaskExecutor.postUi(new WishlistDotUpdateTask(container, container.wishlistDotEnabled, new Boolean[0]));
    }
}
