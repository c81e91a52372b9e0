// Stand-in for the PayPal order authorization callback (com.braintreepayments.api.h0_2, obfuscated name kept).
package com.braintreepayments.api;

public interface h0_2 {
    void a(String orderId, Exception error);
}
