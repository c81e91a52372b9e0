/*
 * Forwards a tap on the waiting dialog's cancel button to KlarnaManager.onDialogCancel, which
 * releases the running query.
 */
package com.alvavia.android.payment.klarna;

import android.view.View;

public final class KlarnaCancelClickListener implements View.OnClickListener {

  public final KlarnaManager manager;

  public KlarnaCancelClickListener(KlarnaManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(View v) {
    KlarnaManager.onDialogCancel(manager);
  }
}
