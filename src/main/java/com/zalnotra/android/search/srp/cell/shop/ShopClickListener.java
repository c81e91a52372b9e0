/*
 * Handles a tap on the whole shop row. If the bean has a shop URL, it starts Dragon with it and
 * logs a shopId click; otherwise it does nothing.
 */
package com.zalnotra.android.search.srp.cell.shop;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.nav.Dragon;

final class ShopClickListener implements View.OnClickListener {
  final ShopCellHolder holder;
  final ShopCellBean bean;

  ShopClickListener(ShopCellHolder holder, ShopCellBean bean) {
    this.holder = holder;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    if (TextUtils.isEmpty(bean.shopUrl)) {
      return;
    }
    Dragon.fromUrl(holder.activity, bean.shopUrl)
            .start();
    // The tag is the bare 1-based position, for example "3" for position 2, without the slot
    // suffix that product listeners add.
    SearchTrackHelper.clickStoreSearchCell(holder.modelAdapter,"shopId",bean.shopId,(String) holder.visitStoreText.getTag());
  }
}
