/*
 * Runnable that defers a mini-cart add: when run, it passes its stored bottom-bar handler and
 * runtime context to the handler's static addToMiniCart method.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.taobao.android.dinamicx.DXRuntimeContext;

final class BottombarActionRunnable implements Runnable {
  final DXRuntimeContext context;
  final DXAriseBottombarActionEventHandler handler;

  BottombarActionRunnable(DXAriseBottombarActionEventHandler handler, DXRuntimeContext context) {
    this.handler = handler;
    this.context = context;
  }

  @Override
  public void run() {
    DXAriseBottombarActionEventHandler.addToMiniCart(handler, context);
  }
}
