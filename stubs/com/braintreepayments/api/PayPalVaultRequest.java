// Stand-in for a PayPal billing agreement (vault) request (com.braintreepayments.api.PayPalVaultRequest).
package com.braintreepayments.api;

public class PayPalVaultRequest extends PayPalRequest {
}
