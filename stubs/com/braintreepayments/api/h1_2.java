// Stand-in for the PayPal flow start callback (com.braintreepayments.api.h1_2, obfuscated name kept): hears the
// error when the flow cannot start.
package com.braintreepayments.api;

public interface h1_2 {
    void a(Exception error);
}
