package com.zalnotra.android.maintab;

/**
 * On the main thread: keeps the new cart item count and shows it as the cart tab badge.
 */
final class CartCountUpdateTask implements Runnable {
    private final MainTabContainer container;
    private final int count;

    CartCountUpdateTask(MainTabContainer container, int count) {
        this.container = container;
        this.count = count;
    }

    @Override
    public void run() {
        // The count is kept even while the cart tab does not exist yet.
        container.cartItemCount = count;
        if (container.cartTab != null) {
            container.cartTab.setBadgeValue(count);
        }
    }
}
