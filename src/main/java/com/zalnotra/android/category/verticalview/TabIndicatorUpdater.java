/*
 * Recomputes one edge of the vertical tab layout's indicator view from the layout's indicator
 * gravity and edge value, then invalidates the view so it redraws. Other gravities leave the
 * bounds unchanged.
 */
package com.zalnotra.android.category.verticalview;

import android.view.Gravity;

final class TabIndicatorUpdater implements Runnable {

    final VerticalTabLayout.TabIndicatorView indicator;

    TabIndicatorUpdater(VerticalTabLayout.TabIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        if (indicator.tabLayout.indicatorGravity == Gravity.RIGHT) {
            indicator.right = indicator.getWidth() - indicator.tabLayout.indicatorEdge;
        } else if (indicator.tabLayout.indicatorGravity == Gravity.FILL) {
            // The old edge value must be copied into left before the next line overwrites it with
            // the view width.
            indicator.left = indicator.tabLayout.indicatorEdge;
            indicator.tabLayout.indicatorEdge = indicator.getWidth();
        }
        indicator.invalidate();
    }
}
