// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

public enum RSAAlgorithm {
    RS256(-257),
    RS384(-258),
    RS512(-259);

    private final int algoValue;

    RSAAlgorithm(int algoValue) {
        this.algoValue = algoValue;
    }

    public int getAlgoValue() {
        return algoValue;
    }
}
