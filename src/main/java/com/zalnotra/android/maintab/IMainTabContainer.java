package com.zalnotra.android.maintab;

import android.widget.TabHost;

import com.zalnotra.android.maintab.view.MainTab;

/**
 * The home tabs as a container hosted inside another activity: its tab host, the tab showing now,
 * and a way back to the home tab.
 */
public interface IMainTabContainer {
    TabHost getTabHost();

    MainTab getCurrentTab();

    /**
     * Shows the home tab; PanelConfirmCallback calls it for home tab clicks.
     */
    void setCurrentPageToHome();
}
