/*
 * Dialog right-button callback that reads the typed code from the manager's shared view at press
 * time and hands it to confirm() for validation and submission.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class ConfirmListener implements LazDialog.ButtonClickCallback {

    final SmsValidateManager manager;

    ConfirmListener(SmsValidateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onButtonClick(View v, LazDialog dialog) {
        manager.confirm(manager.validateView.getSmsCode());
    }
}
