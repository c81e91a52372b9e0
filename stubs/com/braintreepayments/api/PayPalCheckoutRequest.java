// Stand-in for a one-time PayPal payment request (com.braintreepayments.api.PayPalCheckoutRequest).
package com.braintreepayments.api;

public class PayPalCheckoutRequest extends PayPalRequest {
    private final String amount;
    private String currencyCode;
    private boolean shouldOfferPayLater;

    public PayPalCheckoutRequest(String amount) {
        this.amount = amount;
    }

    /**
     * The currency code and the pay-later choice are stored but never read, since the stub client
     * ignores the request.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setShouldOfferPayLater(boolean offer) {
        shouldOfferPayLater = offer;
    }

    public String getAmount() {
        return amount;
    }
}
