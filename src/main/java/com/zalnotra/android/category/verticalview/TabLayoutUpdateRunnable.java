/*
 * Runnable that refreshes the tab layout's tab strip when run, and does nothing while the strip is
 * null.
 */
package com.zalnotra.android.category.verticalview;

final class TabLayoutUpdateRunnable implements Runnable {

    final VerticalTabLayout tabLayout;

    @Override
    public final void run() {
        if (this.tabLayout.tabStrip != null) {
            this.tabLayout.tabStrip.refresh();
        }
    }

    TabLayoutUpdateRunnable(VerticalTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
