// Stand-in for the PayPal request base (com.braintreepayments.api.PayPalRequest).
package com.braintreepayments.api;

public abstract class PayPalRequest {
}
