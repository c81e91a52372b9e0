/*
 * Handles a tap on the third product slot of a shop row. When that product has a URL, it passes
 * the URL to Dragon with the holder's activity and starts it, then logs an itemId click for
 * tracking. Otherwise it does nothing.
 */
package com.zalnotra.android.search.srp.cell.shop;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.nav.Dragon;

final class ThirdAuctionClickListener implements View.OnClickListener {
    final ShopCellHolder holder;
    final ShopCellBean bean;

  ThirdAuctionClickListener(ShopCellHolder holder, ShopCellBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // This is only attached after the holder checked that the list has three entries and the
        // third is not null; an empty URL also skips tracking.
        if (TextUtils.isEmpty(bean.auctions.get(2).productUrl)) {
            return;
        }
        Dragon.fromUrl(holder.activity, bean.auctions.get(2).productUrl)
                .start();
        // The index is the row's tag plus "_3", so a row at position 1 reports "2_3".
        SearchTrackHelper.clickStoreSearchCell(holder.modelAdapter,"itemId",bean.auctions.get(2).itemId,(String) holder.visitStoreText.getTag() + "_3");
    }
}
