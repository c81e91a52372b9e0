/*
 * Shows or updates the DDC dialog on the owner engine's trade page with a loading flag, an
 * animation file name and a message, and does nothing unless the engine is an ArisePaymentEngine.
 */
package com.alvavia.android.payment.payment.event.subscriber;

import com.alvavia.android.payment.payment.ArisePaymentEngine;

final class ShowDdcDialogRunnable implements Runnable {
  final DdcAuthSubscriber owner;

  /**
   * True for the first loading dialog and false for progress updates.
   */
  final boolean loading;
  final String animationFile;
  final String message;

  ShowDdcDialogRunnable(DdcAuthSubscriber ddcAuthSubscriber, boolean loading, String jsonPath,
                        String jsonMessage) {
    this.owner = ddcAuthSubscriber;
    this.loading = loading;

    this.animationFile = jsonPath;
    this.message = jsonMessage;
  }

  @Override
  public final void run() {
    if (owner.engine != null && owner.engine instanceof ArisePaymentEngine) {
      // 弹窗展示loading
      ((ArisePaymentEngine) owner.engine).getTradePage().showDdcDialog(loading, animationFile, message);
    }
  }
}
