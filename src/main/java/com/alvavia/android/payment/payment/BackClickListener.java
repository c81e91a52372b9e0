/*
 * Click listener for the dialog's back icon. It logs the dialog's hash code and calls
 * PaymentDialog.dismiss, which may show a retention popup instead of closing the dialog.
 */
package com.alvavia.android.payment.payment;

import android.view.View;

import com.alvavia.android.compat.utils.MrvLogger;

final class BackClickListener implements View.OnClickListener {
    final PaymentDialog dialog;

    @Override
    public void onClick(View v) {
        PaymentDialog paymentDialog = this.dialog;
        int flag = PaymentDialog.DEFAULT_FLAG;
        MrvLogger.logDebug("PaymentDialog", "dismiss " + paymentDialog.hashCode());
        paymentDialog.dismiss();
    }

    BackClickListener(PaymentDialog dialog) {
        this.dialog = dialog;
    }
}
