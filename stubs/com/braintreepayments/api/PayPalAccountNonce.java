// Stand-in for a PayPal payment nonce (com.braintreepayments.api.PayPalAccountNonce). Never produced here:
// payments answer unpaid.
package com.braintreepayments.api;

/**
 * The stub PayPal client never builds one: its result callback always gets a null nonce.
 */
public class PayPalAccountNonce {
    private final String nonce;
    private final String email;
    private final PostalAddress billingAddress;

    public PayPalAccountNonce(String nonce, String email, PostalAddress billingAddress) {
        this.nonce = nonce;
        this.email = email;
        this.billingAddress = billingAddress;
    }

    public String getString() {
        return nonce;
    }

    public String getEmail() {
        return email;
    }

    public PostalAddress getBillingAddress() {
        return billingAddress;
    }
}
