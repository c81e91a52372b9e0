package com.alvavia.android.payment.cardpay;

/** Result of a card tokenisation request; called on the main thread. */
public interface CardPaymentListener {
    /**
     * errorMsg may be null when the server gave no message.
     */
    void onError(String errorMsg);

    /** addCardResult is null when no zero-amount verification ran. */
    void onResult(String tempToken, ZeroAmountAddCardManager.AddCardResult addCardResult);
}
