package com.zalnotra.android.maintab;

import android.view.View;

/**
 * Click on the wishlist tab (index 2): shows that tab.
 */
final class PanelSelectCallback implements View.OnClickListener {
    private final MainTabContainer container;

    PanelSelectCallback(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // Index 2 must stay the wishlist tab's position in the tab host.
        container.getTabHost().setCurrentTab(2);
    }
}
