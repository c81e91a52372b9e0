/*
 * Runnable holding one collect-voucher handler; running it calls the handler's static
 * notifyPendingCollectSuccess with that handler.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

final class CollectVoucherRefreshRunnable implements Runnable {
  final DXAriseCollectVoucherEventHandler handler;

  CollectVoucherRefreshRunnable(DXAriseCollectVoucherEventHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    DXAriseCollectVoucherEventHandler.notifyPendingCollectSuccess(handler);
  }
}
