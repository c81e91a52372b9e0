/*
 * Selects the tab whose view was clicked, taking the view's child index inside the tab strip as
 * the tab position.
 */
package com.zalnotra.android.category.verticalview;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final VerticalTabLayout tabLayout;

    TabClickListener(VerticalTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        // indexOfChild returns -1 for a view that is not a child of the strip.
        int index = tabLayout.tabStrip.indexOfChild(view);
        this.tabLayout.setTabSelected(index);
    }
}
