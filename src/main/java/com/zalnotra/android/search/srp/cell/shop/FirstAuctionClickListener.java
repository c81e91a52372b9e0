/*
 * Handles a tap on the first product slot of a shop row. When that product has a URL, it passes
 * the URL to Dragon with the holder's activity and starts it, then logs an itemId click for
 * tracking. Otherwise it does nothing.
 */
package com.zalnotra.android.search.srp.cell.shop;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.nav.Dragon;

final class FirstAuctionClickListener implements View.OnClickListener {
    final ShopCellHolder holder;
    final ShopCellBean bean;

  FirstAuctionClickListener(ShopCellHolder holder, ShopCellBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // An empty URL returns before the tracking call, so no click is logged for it.
        if (TextUtils.isEmpty(bean.auctions.get(0).productUrl)) {
            return;
        }
        Dragon.fromUrl(holder.activity, bean.auctions.get(0).productUrl)
                .start();
        // The tracking index is the row's tag plus the slot number, so a row at position 4 reports
        // "5_1".
        SearchTrackHelper.clickStoreSearchCell(holder.modelAdapter,"itemId",bean.auctions.get(0).itemId,(String) holder.visitStoreText.getTag() + "_1");
    }
}
