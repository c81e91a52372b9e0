package com.zalnotra.android.maintab;

/**
 * On the main thread: shows or hides the wishlist tab dot; a dot the user dismissed stays hidden.
 * The extra flags are not read.
 */
final class WishlistDotUpdateTask implements Runnable {
    private final MainTabContainer container;
    private final boolean show;

    WishlistDotUpdateTask(MainTabContainer container, boolean show, Boolean[] flags) {
        this.container = container;
        this.show = show;
    }

    @Override
    public void run() {
        // With no wishlist tab there is nothing to toggle, so the request is dropped and not kept
        // for later.
        if (container.wishlistTab == null) {
            return;
        }
        // Without a dot service nothing counts as dismissed, so show alone decides.
        boolean dismissed = container.wishlistDotService != null && container.wishlistDotService.isDismissed();
        container.wishlistTab.toggleBubble(show && !dismissed);
    }
}
