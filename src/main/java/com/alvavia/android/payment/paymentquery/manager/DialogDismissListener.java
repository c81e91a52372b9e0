/*
 * Dismiss listener for the native card-number dialog that hides the payment query page's mask
 * whenever the dialog closes, by any path.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CardNumberValidatePresenter presenter;

    DialogDismissListener(CardNumberValidatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        CardNumberValidatePresenter.hideMask(this.presenter);
    }
}
