/*
 * Wraps a pending call so that running it hands the stored arguments and runtime context to the
 * handler's addChoiceToCart method, letting that call be scheduled as a plain Runnable.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.taobao.android.dinamicx.DXRuntimeContext;

final class DelegatingRunnable implements Runnable {
    final DXZaldelioFlexiComboActionEventHandler handler;
    final Object[] args;
    final DXRuntimeContext context;

    DelegatingRunnable(DXZaldelioFlexiComboActionEventHandler handler, Object[] args, DXRuntimeContext context) {
        this.handler = handler;
        this.args = args;
        this.context = context;
    }

    @Override
    public final void run() {
        this.handler.addChoiceToCart(this.args, this.context);
    }
}
