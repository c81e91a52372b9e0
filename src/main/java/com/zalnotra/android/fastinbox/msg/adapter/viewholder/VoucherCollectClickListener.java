/*
 * Handles taps on a voucher card's collect button. It asks the holder to send the collect request
 * for the item it was built with, then sends a click event keyed by that item's sessionId.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.view.View;

import com.zalnotra.android.fastinbox.msg.adapter.bo.LeftImageBO;
import com.zalnotra.msg.track.TrackUtils;

final class VoucherCollectClickListener implements View.OnClickListener {
  final LeftImageViewHolder viewHolder;
  final LeftImageBO item;

  @Override
  public void onClick(View v) {
    // The request is sent before the event, and both happen on every tap, including repeated taps.
    viewHolder.collectVoucher(item);
    String key = androidx.preference.f_2.o(item.sessionId);
    TrackUtils.sendControlEvent(key, android.support.v4.media.d_2.c("/arise.", key, ".edm_voucher.collect"), null,
        android.support.v4.media.d_2.c("a2a4p.", key, ".edm_voucher.collect"));
  }

  VoucherCollectClickListener(LeftImageViewHolder viewHolder, LeftImageBO item) {
    this.viewHolder = viewHolder;
    this.item = item;
  }
}
