/*
 * Click listener for the close icon; it delegates to PaymentDialog.onExitClick, which tracks the
 * click before dismissing.
 */
package com.alvavia.android.payment.payment;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final PaymentDialog dialog;

    @Override
    public void onClick(View v) {
        PaymentDialog.onExitClick(this.dialog);
    }

    ExitClickListener(PaymentDialog dialog) {
        this.dialog = dialog;
    }
}
