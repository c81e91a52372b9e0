/*
 * Closes the DDC dialog through the trade page of the owner's engine, and does nothing unless that
 * engine is an ArisePaymentEngine.
 */
package com.alvavia.android.payment.payment.event.subscriber;

import com.alvavia.android.payment.payment.ArisePaymentEngine;

final class DismissDdcDialogRunnable implements Runnable {
  final DdcAuthSubscriber owner;

  DismissDdcDialogRunnable(DdcAuthSubscriber ddcAuthSubscriber) {
    this.owner = ddcAuthSubscriber;
  }

  @Override
  public final void run() {
    if (owner.engine != null && owner.engine instanceof ArisePaymentEngine) {
      // 取消加载窗
      ((ArisePaymentEngine) owner.engine).getTradePage().dismissDdcDialog();
    }
  }
}
