/*
 * Handles a tap on a native tab view. A tap on the view that is already selected is ignored.
 * Otherwise the index stored in the view's tag is passed to setSelected, and then to the change
 * listener.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import android.view.View;

final class TabItemClickListener implements View.OnClickListener {
    final TabView tabView;

    TabItemClickListener(TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        if (tabView.selectedItem != null && view == tabView.selectedItem.getView()) {
            return;
        }

        // The first tag slot holds the tab index
        int i = ((Integer) ((Object[]) view.getTag())[0]).intValue();
        tabView.setSelected(i);
        if (tabView.tabChangeListener != null) {
            TabView.OnTabChangeListener listener = tabView.tabChangeListener;
            TabView.getTabBarItem(tabView, i);
            listener.onTabSelected(i);
        }
    }
}
