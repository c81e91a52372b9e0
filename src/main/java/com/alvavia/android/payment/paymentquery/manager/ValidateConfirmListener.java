/*
 * Confirm-button callback for the native card-number dialog: it reads the typed number from the
 * presenter's view, requests a card token only when validation passes, and records 26003 on every
 * click.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class ValidateConfirmListener implements LazDialog.ButtonClickCallback {
    final CardNumberValidatePresenter presenter;

    ValidateConfirmListener(CardNumberValidatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onButtonClick(View view, LazDialog lazDialog) {
        // The number may still hold formatting spaces; validation and the token request both strip
        // them.
        String cardNumber = presenter.view.getCardNumber();
        if (this.presenter.validateCardNumber(cardNumber)) {
            this.presenter.requestCardToken(cardNumber);
        }
        CardNumberValidatePresenter cardNumberValidatePresenter = this.presenter;
        cardNumberValidatePresenter.trackEvent(26003, null);
    }
}
