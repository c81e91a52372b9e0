package com.zalnotra.android.maintab;

/**
 * Reads the cart item count (off the main thread) and hands it to the cart tab badge.
 */
final class AddToCartTask implements Runnable {
    private final MainTabContainer container;

    AddToCartTask(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // Without a cart service the badge keeps its current count.
        if (container.cartServiceProvider != null) {
            MainTabContainer.updateCartCount(container, container.cartServiceProvider.getCartItemCount());
        }
    }
}
