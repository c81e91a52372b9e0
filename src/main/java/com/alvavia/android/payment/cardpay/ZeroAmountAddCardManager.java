package com.alvavia.android.payment.cardpay;

/**
 * Zero-amount card binding: a card is verified by a zero-amount authorisation when it is saved;
 * the outcome of one such attempt is kept in an {@link AddCardResult} for the add-card page and its
 * tracking.
 */
public final class ZeroAmountAddCardManager {

    /**
     * Holds only the result type and is never instantiated.
     */
    private ZeroAmountAddCardManager() {
    }

    /** Outcome of one zero-amount add-card attempt. */
    public static final class AddCardResult {
        /**
         * A new result reads as failed, with nulls and zero polls until its fields are filled in.
         */
        public boolean isSuccess;
        public String cardToken;
        public String bindResult;
        public int pollingTimes;
        public String pollingResult;
        public String requestId;
    }
}
