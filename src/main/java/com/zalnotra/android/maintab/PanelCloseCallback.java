package com.zalnotra.android.maintab;

import android.view.View;

/**
 * Click on the search tab (index 1): shows that tab.
 */
final class PanelCloseCallback implements View.OnClickListener {
    private final MainTabContainer container;

    PanelCloseCallback(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // Index 1 must stay the search tab's position in the tab host.
        container.getTabHost().setCurrentTab(1);
    }
}
