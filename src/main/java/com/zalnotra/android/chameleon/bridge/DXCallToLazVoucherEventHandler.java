package com.zalnotra.android.chameleon.bridge;

import com.zalnotra.android.component.dinamic.event.VoucherButtonClickedEventHandler;
import com.zalnotra.android.component.voucher.core.VoucherActionImpl;
import com.zalnotra.android.component.voucher.track.TrackingState;
import com.zalnotra.android.component.voucher.track.VoucherTracker;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Global voucher button handler for templates outside a voucher card: the tap is handled like the
 * card's own VoucherButtonClickedEventHandler (open the collected voucher's link, copy its code,
 * or collect it), with the default tracking state.
 */
public class DXCallToLazVoucherEventHandler extends b_2 {

    /**
     * The prepare step does nothing, so no state carries from preparing to handling.
     */
    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        // Without a runtime context or its data, the tap is ignored.
        if (runtimeContext == null || runtimeContext.getData() == null) {
            return;
        }
        // A fresh state and tracker are made on each tap and shared by tracker, action and
        // handler, so nothing carries over between taps.
        TrackingState state = new TrackingState();
        VoucherTracker tracker = new VoucherTracker(state);
        VoucherActionImpl action = new VoucherActionImpl(runtimeContext.getContext(), tracker, state);
        new VoucherButtonClickedEventHandler(action, state, null).b(runtimeContext, event, args);
    }
}
