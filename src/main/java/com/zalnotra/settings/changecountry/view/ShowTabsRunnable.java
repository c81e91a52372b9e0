/*
 * Posted 500 ms after showLoading, it re-enables the tabs and selects the LANGUAGE tab.
 */
package com.zalnotra.settings.changecountry.view;

final class ShowTabsRunnable implements Runnable {
    final ChangeCountryView view;

    ShowTabsRunnable(ChangeCountryView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ChangeCountryView.setTabsClickable(view.tabLayout, true);
        view.tabLayout.getTabAt(1).select();
    }
}
