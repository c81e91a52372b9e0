/*
 * Click listener for the use-confirm button; it delegates to PaymentDialog.onUseConfirmClick,
 * which tracks the click and saves with is_save_card false.
 */
package com.alvavia.android.payment.payment;

import android.view.View;

public final class UseConfirmClickListener implements View.OnClickListener {
    public final PaymentDialog dialog;

    @Override
    public final void onClick(View view) {
        PaymentDialog.onUseConfirmClick(this.dialog);
    }

    public UseConfirmClickListener(PaymentDialog dialog) {
        this.dialog = dialog;
    }
}
