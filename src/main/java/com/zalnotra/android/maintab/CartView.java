package com.zalnotra.android.maintab;

import android.view.View;

/**
 * Click on the cart tab (index 3): saves the cart's bundle params and shows that tab, or, when the
 * cart tab is already shown, refreshes it (as MainTabActivity's cart tab does).
 */
final class CartView implements View.OnClickListener {
    private final MainTabContainer container;

    CartView(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // Params are saved before either branch, so the cart sees them both when switching and
        // when refreshing.
        MainTabActivity.saveBundleParamsForCart();
        // The current tab is compared by tag, not by index.
        if (!"CART".equals(container.getTabHost().getCurrentTabTag())) {
            container.getTabHost().setCurrentTab(3);
        } else {
            LazMainTabFragment currentFragment = container.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onCurrentTabClick();
            }
        }
    }
}
