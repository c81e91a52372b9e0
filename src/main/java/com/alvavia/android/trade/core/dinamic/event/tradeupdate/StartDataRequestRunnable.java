/*
 * Login callback used by GeneralAsyncEvent. After login it restarts the page's data request when
 * the runtime context belongs to the shipping tool activity, and otherwise does nothing. The
 * context is read when the callback runs, not when it is created.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class StartDataRequestRunnable implements Runnable {
    final DXRuntimeContext context;

    StartDataRequestRunnable(DXRuntimeContext dXRuntimeContext) {
        this.context = dXRuntimeContext;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.context.getContext() instanceof LazShippingToolActivity) {
            ((LazShippingToolActivity) this.context.getContext()).startDataRequest();
        }
    }
}
