/*
 * When a dialog is cancelled, it sends one cart-page tracking event through TradeTracker with an
 * empty parameter map, whichever dialog was cancelled.
 */
package com.alvavia.android.trade.shopping;

import android.content.DialogInterface;

import com.alvavia.android.trade.core.track.TradeTracker;

import java.util.HashMap;

public final class CartCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        TradeTracker.d(
                "cart",
                "/arise_trade.cart.surprising_voucher_close_button_click",
                "a2a4p.cart.surprising_voucher.close_button", new HashMap<>(0)
        );
    }
}
