/*
 * Defines the main tab tagged "SEARCH". It opens the category fragment named by its class string,
 * and it builds its tab info from the search icon strings and the category title before setting
 * the tab up.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.widget.TabWidget;

import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zaldelio.android.R;

public final class SearchMainTab extends MainTab {
    @Override
    protected final String getTabTag() {
        return "SEARCH";
    }

    public SearchMainTab(UTTabHost tabHost, TabWidget tabWidget) {
        super(tabHost, tabWidget);
    }

    @Override
    public final String getFragmentName() {
        return "com.zalnotra.android.category.CategoryFragment";
    }

    @Override
    protected final void initTabInfo() {
        Context context = this.tabWidget.getContext();
        // The tag "SEARCH" must match getTabTag; the title string resource is the category title.
        tabInfo = SubTabInfo.createSubTabInfo(context, "SEARCH", "categorypage",
                context.getString(R.string.arise_main_tab_icon_search),
                context.getString(R.string.arise_main_tab_icon_search_selected),
                context.getString(R.string.maintab_title_category));
        // This runs only after tabInfo has been assigned on the line above, so the setup sees the
        // info just built.
        setupTab();
    }
}
