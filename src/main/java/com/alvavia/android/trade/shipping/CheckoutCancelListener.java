/*
 * Reports a cancelled dialog through CheckoutView's static trackPointsPopupClose, passing the view
 * given at construction; the cancelled dialog itself is not used.
 */
package com.alvavia.android.trade.shipping;

import android.content.DialogInterface;

public final class CheckoutCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final CheckoutView checkoutView;

    public CheckoutCancelListener(CheckoutView checkoutview) {
        this.checkoutView = checkoutview;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        CheckoutView.trackPointsPopupClose(checkoutView);
    }
    
}
