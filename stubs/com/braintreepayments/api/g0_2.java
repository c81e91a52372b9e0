// Stand-in for the PayPal order authorization client (com.braintreepayments.api.g0_2, obfuscated name kept): no
// PayPal service here, so authorization answers unpaid (an error, no order id).
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class g0_2 {
    private final i_2 client;

    public g0_2(i_2 client) {
        this.client = client;
    }

    public void c(FragmentActivity activity, h0_2 callback) {
        if (callback != null) {
            callback.a(null, new Exception(d1.UNPAID));
        }
    }
}
