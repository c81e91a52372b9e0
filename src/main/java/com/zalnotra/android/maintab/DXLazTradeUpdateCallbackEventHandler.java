package com.zalnotra.android.maintab;

import android.view.View;

/**
 * Click on the account tab (index 4): shows that tab.
 */
final class DXLazTradeUpdateCallbackEventHandler implements View.OnClickListener {
    private final MainTabContainer container;

    DXLazTradeUpdateCallbackEventHandler(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // Index 4 must stay the account tab's position in the tab host.
        container.getTabHost().setCurrentTab(4);
    }
}
