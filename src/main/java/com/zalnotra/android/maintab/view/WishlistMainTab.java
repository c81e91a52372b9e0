/*
 * Defines the main tab tagged "WISHLIST". It opens the fragment
 * com.alvavia.android.wishlist.AriseWishlistFragment and builds its tab info from the wishlist
 * icon strings and title before setting the tab up.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.widget.TabWidget;

import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zaldelio.android.R;

public final class WishlistMainTab extends MainTab {
    @Override // com.zalnotra.android.maintab.view.MainTab
    protected final String getTabTag() {
        return "WISHLIST";
    }

    public WishlistMainTab(UTTabHost tabHost, TabWidget tabWidget) {
        super(tabHost, tabWidget);
    }

    @Override // com.zalnotra.android.maintab.view.MainTab
    public final String getFragmentName() {
        return "com.alvavia.android.wishlist." + "AriseWishlistFragment";
    }

    @Override // com.zalnotra.android.maintab.view.MainTab
    protected final void initTabInfo() {
        Context context = this.tabWidget.getContext();
        // The "WISHLIST" tag passed here equals getTabTag, and tabInfo must be assigned before
        // setupTab runs on the next line.
        this.tabInfo = SubTabInfo.createSubTabInfo(context, "WISHLIST", "wishlist", context.getString(R.string.arise_main_tab_icon_wishlist), context.getString(R.string.arise_main_tab_icon_wishlist_selected), context.getString(R.string.maintab_title_wishlist));
        setupTab();
    }
}
