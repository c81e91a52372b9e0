// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

/**
 * Fewer values than the library's enum.
 */
public enum EC2Algorithm {
    ES256(-7),
    ES384(-35),
    ES512(-36);

    private final int algoValue;

    EC2Algorithm(int algoValue) {
        this.algoValue = algoValue;
    }

    public int getAlgoValue() {
        return algoValue;
    }
}
