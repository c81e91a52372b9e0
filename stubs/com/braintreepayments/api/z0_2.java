// Stand-in for the PayPal result callback (com.braintreepayments.api.z0_2, obfuscated name kept).
package com.braintreepayments.api;

public interface z0_2 {
    void a(PayPalAccountNonce nonce, Exception error);
}
