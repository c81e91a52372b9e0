// Stand-in for a browser-switch result (com.braintreepayments.api.v_2, obfuscated name kept). Never produced here.
package com.braintreepayments.api;

public class v_2 {
    private final int status;

    public v_2(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
