/*
 * Forwards the render result for one list item to its DxItemViewHolder, then logs it under the
 * DXViewHolder tag. The position and item are kept only for these log lines. Success is logged
 * only when AiosLog.DEBUG is set, while failure is logged on every call.
 */
package com.zalnotra.aios.base.dinamic;

import android.view.ViewGroup;

import com.zalnotra.aios.base.dinamic.model.TypedObject;
import com.zalnotra.aios.base.utils.AiosLog;

final class DxBindRenderListener implements OnDxRenderListener {
  final DxItemViewHolder holder;
  final long position;
  final TypedObject item;

  DxBindRenderListener(DxItemViewHolder viewHolder, long position, TypedObject item) {
    this.holder = viewHolder;
    this.position = position;
    this.item = item;

  }

  @Override
  public final void onRenderSuccess(ViewGroup container) {
    // 交给ViewHolder处理
    this.holder.onRenderSuccess(container);
    // The success message reads holder.cardItem.template, so cardItem must be set on the holder
    // before a debug-mode success arrives.
    if (AiosLog.DEBUG) AiosLog.d("DXViewHolder", com.ali.ha.fulltrace.a_2.a("bindData success: position = ").append(position).append(", template = ").append(holder.cardItem.template).append(", item = ").append(holder.itemView).toString());
  }

  @Override
  public final void onRenderFailed(int errorCode) {
    // 交给ViewHolder处理
    this.holder.onRenderFailed(errorCode);
    AiosLog.d("DXViewHolder", "bindData failed: position = " + this.position + ", reason = " + errorCode + ", obj = " + this.item);
  }
}
