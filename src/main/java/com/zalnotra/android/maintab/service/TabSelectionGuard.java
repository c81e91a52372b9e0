/*
 * Keeps a dismissed flag for a wishlist main tab. On a wishlist refresh, if the tab is selected,
 * it clears that flag and hides the tab's bubble.
 */
package com.zalnotra.android.maintab.service;

import com.zalnotra.android.maintab.view.MainTab;
import com.zalnotra.android.maintab.view.WishlistMainTab;
import com.zalnotra.android.provider.wishlist.WishlistRefreshListener;

public final class TabSelectionGuard implements WishlistRefreshListener {
    MainTab tab;
    private boolean dismissed;

    public TabSelectionGuard(WishlistMainTab tab) {
        this.tab = tab;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    public final void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    @Override
    public final void onRefresh() {
        // Only a selected tab has its bubble hidden
        if (tab != null && tab.getSelectFlag()) {
            // A refresh resets the flag, so isDismissed reports false afterwards until
            // setDismissed is called again.
            dismissed = false;
            tab.toggleBubble(false);
        }
    }
}
