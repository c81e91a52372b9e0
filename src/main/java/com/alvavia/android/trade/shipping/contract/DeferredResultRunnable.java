/*
 * Holds a result code and message captured at construction. When run, it passes both to the
 * contract's showDialog with false as the first argument, reaching the contract through the
 * callback's outer listener.
 */
package com.alvavia.android.trade.shipping.contract;

final class DeferredResultRunnable implements Runnable {
  final ProceedPaymentContract.GeminiPayment3DSDDCListener.GeminiDdcCallback listener;
  final String code;
  final String message;

  DeferredResultRunnable(
      ProceedPaymentContract.GeminiPayment3DSDDCListener.GeminiDdcCallback listener, String code, String message) {
    this.listener = listener;
    this.code = code;
    this.message = message;
  }

  @Override
  public final void run() {
    listener.outer.contract.showDialog(false, code, message);
  }
}
