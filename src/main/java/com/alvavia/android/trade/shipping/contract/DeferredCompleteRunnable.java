/*
 * Wraps a dismissDialog call on the contract reached through the held callback's outer listener,
 * so that call can be handed off and run later as a Runnable.
 */
package com.alvavia.android.trade.shipping.contract;

final class DeferredCompleteRunnable implements Runnable {
  final ProceedPaymentContract.GeminiPayment3DSDDCListener.GeminiDdcCallback listener;

  DeferredCompleteRunnable(ProceedPaymentContract.GeminiPayment3DSDDCListener.GeminiDdcCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.outer.contract.dismissDialog();
  }
}
