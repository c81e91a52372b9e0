package com.zalnotra.android.maintab;

import android.view.View;

/**
 * Click on the cart tab (index 3): shows that tab.
 */
final class CartView implements View.OnClickListener {
    private final MainTabContainer container;

    CartView(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        container.getTabHost().setCurrentTab(3);
    }
}
