// Stand-in for the PayPal client (com.braintreepayments.api.d1, obfuscated name kept): no PayPal service here, so
// every payment answers unpaid: starting a flow (g) reports an error to its callback, and a browser result (e)
// is answered with an error and no nonce.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class d1 {
    static final String UNPAID = "PayPal is not available on this machine: not paid";

    private final i_2 client;

    public d1(i_2 client) {
        this.client = client;
    }

    public void g(FragmentActivity activity, PayPalRequest request, h1_2 callback) {
        if (callback != null) {
            callback.a(new Exception(UNPAID));
        }
    }

    public void e(v_2 result, z0_2 callback) {
        if (callback != null) {
            callback.a(null, new Exception(UNPAID));
        }
    }
}
