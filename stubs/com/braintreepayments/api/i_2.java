// Stand-in for the Braintree client (com.braintreepayments.api.i_2, obfuscated name kept): no Braintree or PayPal
// service here. It keeps the client token; there is never a pending browser result (f answers null).
package com.braintreepayments.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class i_2 {
    private final Context context;
    private final String authorization;

    public i_2(Context context, String authorization) {
        this.context = context;
        this.authorization = authorization;
    }

    /** The browser-switch result waiting for this activity (obfuscated name kept): none here. */
    public v_2 f(FragmentActivity activity) {
        return null;
    }
}
