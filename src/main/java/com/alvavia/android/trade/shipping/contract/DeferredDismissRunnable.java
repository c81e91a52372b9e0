/*
 * Wraps a dismissLoading call on the contract reached through the held callback's outer listener,
 * so that call can be handed off and run later as a Runnable.
 */
package com.alvavia.android.trade.shipping.contract;

final class DeferredDismissRunnable implements Runnable {
  final ProceedPaymentContract.GeminiPayment3DSDDCListener.GeminiDdcCallback listener;

  DeferredDismissRunnable(ProceedPaymentContract.GeminiPayment3DSDDCListener.GeminiDdcCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.outer.contract.dismissLoading();
  }
}
