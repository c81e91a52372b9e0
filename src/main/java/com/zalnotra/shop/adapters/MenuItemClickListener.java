/*
 * Handles a tap on one bubble-menu row: when the row's BubbleMenu has a non-empty link, it passes
 * that link with the adapter's context to Dragon.fromUrl and starts it; otherwise the tap does
 * nothing.
 */
package com.zalnotra.shop.adapters;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.entry.BubbleMenu;

final class MenuItemClickListener implements View.OnClickListener {
    final BottomBarMenuAdapter adapter;
    final BubbleMenu menu;

    MenuItemClickListener(BottomBarMenuAdapter bottomBarMenuAdapter, BubbleMenu bubbleMenu) {
        this.adapter = bottomBarMenuAdapter;
        this.menu = bubbleMenu;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.menu.link)) {
            Dragon.fromUrl(this.adapter.context, this.menu.link).start();
        }
    }
}
