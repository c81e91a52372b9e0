package com.zalnotra.android.maintab;

import android.widget.TabHost;

import com.zalnotra.android.maintab.view.MainTab;

/**
 * On a tab change: the old tab is deselected, the new one selected and made current, pop layers
 * hear of the new page, and the home icons are brought up to date.
 */
final class MainTabChangedListener implements TabHost.OnTabChangeListener {
    private final MainTabContainer container;

    MainTabChangedListener(MainTabContainer container) {
        this.container = container;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Null for an unknown tab id; no tab is current then.
        MainTab tab = container.getTabByName(tabId);
        // Selecting the same tab again does not deselect it first.
        if (container.currentTab != null && container.currentTab != tab) {
            container.currentTab.deselect();
        }
        if (tab != null) {
            tab.setSelect();
        }
        container.currentTab = tab;
        // Pop layers and icons are updated even when the tab is null.
        container.notifyPopLayer2(tabId);
        container.updateCampaignIcon();
        container.updateHomeTabIcon();
    }
}
