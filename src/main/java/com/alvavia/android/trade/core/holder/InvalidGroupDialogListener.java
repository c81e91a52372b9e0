/*
 * Confirm-button callback for a dialog built by InvalidGroupViewHolder. It removes the
 * "endConfigObj" field from the component, posts a queued event that carries the component,
 * records a remove-popup confirmation when the trade page is a CartPage, and then dismisses the
 * dialog.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.view.View;

import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class InvalidGroupDialogListener implements LazDialog.ButtonClickCallback {
  final InvalidGroupViewHolder holder;
  final InvalidGroupComponent component;
  final EventCenter eventCenter;
  final Context context;

  /**
   * Captures the holder, component, event center and context when the dialog is built, so the
   * callback acts on the component that was bound at that moment.
   */
  InvalidGroupDialogListener(InvalidGroupViewHolder holder, InvalidGroupComponent component,
      EventCenter eventCenter, Context context) {
    this.holder = holder;
    this.component = component;
    this.eventCenter = eventCenter;
    this.context = context;
  }

  @Override
  public void onButtonClick(View v, LazDialog dialog) {
    // The field is removed before posting, so the queued event carries the component without
    // "endConfigObj".
    component.getFields().remove("endConfigObj");
    eventCenter.postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80005,context).setData(component).build());

    if(holder.engine.getTradePage() instanceof CartPage){
      CartTracker.trackRemovePopupOk(holder.engine);
    }
    holder.engine.getTradePage();

    // The dialog is dismissed last, after the event is queued and tracking is done.
    dialog.dismiss();
  }
}
