/*
 * Scrolls the vertical tab layout just far enough to bring a tab's vertical center to the layout's
 * vertical center.
 */
package com.zalnotra.android.category.verticalview;

import com.zalnotra.android.category.verticalview.widget.BaseTabView;

/**
 * Choose to make the current selected item show in the vertical center of list
 */
final class CenterTabRunnable implements Runnable {

    final VerticalTabLayout tabLayout;
    final BaseTabView tabView;

    CenterTabRunnable(VerticalTabLayout tabLayout, BaseTabView tabView) {
        this.tabLayout = tabLayout;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        if (tabView != null) {
            int scrollY = tabLayout.getScrollY();
            // The tab's center in visible coordinates, e.g. top 500, height 100 and scrollY 200
            // give 350; with a layout height of 400 the center is 200, so the layout scrolls by
            // 150.
            int tabCenter = tabView.getTop() + tabView.getHeight() / 2 - scrollY;
            int layoutCenter = tabLayout.getHeight() / 2;
            // Equivalent to "not equal", so an already centered tab causes no scroll.
            if (tabCenter > layoutCenter || tabCenter < layoutCenter) {
                tabLayout.smoothScrollBy(0, tabCenter - layoutCenter);
            }
        }
    }
}
