/*
 * Cancel-button callback for the native card-number dialog: it closes the dialog, sends a CANCEL
 * action to the payment query page, and records tracking event 26002.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class CardCancelListener implements LazDialog.ButtonClickCallback {
    final CardNumberValidatePresenter presenter;

    CardCancelListener(CardNumberValidatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onButtonClick(View view, LazDialog dialog) {
        this.presenter.dismissDialog();
        CardNumberValidatePresenter.cancelRequest(this.presenter);
        this.presenter.trackEvent(26002, null);
    }
}
