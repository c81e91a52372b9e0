/*
 * Dialog left-button callback that forwards the press to the manager's cancel(), which closes the
 * step and submits a cancel action.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class CancelListener implements LazDialog.ButtonClickCallback {

    final SmsValidateManager manager;

    CancelListener(SmsValidateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onButtonClick(View v, LazDialog dialog) {
        manager.cancel();
    }
}
