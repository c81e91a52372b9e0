package com.zalnotra.android.maintab;

import android.view.View;

/**
 * Click on the home tab (index 0), ignored while home tab clicks are disabled: from another tab it
 * shows home; on home it takes the home page back to its start.
 */
final class PanelConfirmCallback implements View.OnClickListener {
    private final MainTabContainer container;

    PanelConfirmCallback(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // While disabled, a click does nothing, not even the return to the page start.
        if (!container.homeTabClickable) {
            return;
        }
        container.setCurrentPageToHome();
    }
}
