/*
 * The args array is stored by reference, so any change made to it before run() is seen by
 * handleBuySame.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Runs handleBuySame later with the captured owner, context and arguments.
 */
final class BuySameLoginRunnable implements Runnable {
  final ReviewListEventHandler owner;
  final DXRuntimeContext context;
  final Object[] args;

  BuySameLoginRunnable(ReviewListEventHandler owner, DXRuntimeContext context, Object[] args) {
    this.owner = owner;
    this.context = context;
    this.args = args;
  }

  @Override
  public final void run() {
    ReviewListEventHandler.handleBuySame(this.owner, this.context, this.args);
  }
}
