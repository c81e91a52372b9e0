/*
 * Cancel-button callback for a dialog owned by InvalidGroupViewHolder. It records a remove-popup
 * cancellation when the trade page is a CartPage and then dismisses the dialog. Unlike the confirm
 * callback, it posts no event and does not change the component.
 */
package com.alvavia.android.trade.core.holder;

import android.view.View;

import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.design.dialog.LazDialog;

 final class TradePageDialogListener implements LazDialog.ButtonClickCallback {

  final InvalidGroupViewHolder holder;

  TradePageDialogListener(InvalidGroupViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onButtonClick(View v, LazDialog dialog) {
    // Tracking only applies on the cart page; other trade pages just dismiss.
    if(holder.engine.getTradePage() instanceof CartPage){
      CartTracker.trackRemovePopupCancel(holder.engine);
    }
    holder.engine.getTradePage();

    dialog.dismiss();
  }
}
