/*
 * Receives the outcome of rendering one DinamicX card started in DxCellHolder.bindData. Success is
 * only logged, and only when debug logging is on.
 */
package com.zalnotra.android.search.dx.cell;

import android.view.ViewGroup;

import com.zalnotra.aios.base.dinamic.OnDxRenderListener;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.search.dx.data.DxCellBean;

final class DxCellRenderListener implements OnDxRenderListener {
  final DxCellHolder holder;
  final int position;
  final DxCardItem cardItem;
  final DxCellBean bean;

  DxCellRenderListener(DxCellHolder holder, int position, DxCardItem dxCardItem, DxCellBean bean) {
    this.holder = holder;
    this.position = position;
    cardItem = dxCardItem;
    this.bean = bean;
  }

  @Override
  public final void onRenderSuccess(ViewGroup viewGroup) {
    if (AiosLog.debugEnabled) {
      AiosLog.debug("DxCellHolder", "bindData success: position = " + position + ", template = " + cardItem.template);
    }
  }

  @Override
  public final void onRenderFailed(int reason) {
    AiosLog.error("DxCellHolder", "bindData failed: position = " + position + ", reason = " + reason + ", obj = " + bean);
    // On failure the native long-image view is bound for the same position and bean, inside the
    // container the card was meant to fill.
    holder.bindLongImageView(position, bean);
  }
}
