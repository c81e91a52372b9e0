/*
 * Dismiss hook for the SMS dialog that calls the manager's static onDialogDismissed, which hides
 * the payment query page's mask view.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {

    final SmsValidateManager manager;

    DismissListener(SmsValidateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SmsValidateManager.onDialogDismissed(manager);
    }
}
