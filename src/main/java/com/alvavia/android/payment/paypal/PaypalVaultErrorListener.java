/*
 * Passes a non-null error from starting the vault request to sendFailureResult, which broadcasts
 * the failure and finishes the activity; a null error is ignored.
 */
package com.alvavia.android.payment.paypal;

import androidx.annotation.Nullable;

import com.braintreepayments.api.h1_2;

final class PaypalVaultErrorListener implements h1_2 {
    final ArisePaypalActivity activity;

    PaypalVaultErrorListener(ArisePaypalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(@Nullable Exception exception) {
        if (exception != null) {
            ArisePaypalActivity.sendFailureResult(this.activity, exception);
        }
    }
}
