// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

public final class COSEAlgorithmIdentifier {
    private final int value;

    private COSEAlgorithmIdentifier(int value) {
        this.value = value;
    }

    /** Accepts the EC2 and RSA values this stand-in knows; others are refused. */
    public static COSEAlgorithmIdentifier fromCoseValue(int value) {
        for (EC2Algorithm a : EC2Algorithm.values()) {
            if (a.getAlgoValue() == value) {
                return new COSEAlgorithmIdentifier(value);
            }
        }
        for (RSAAlgorithm a : RSAAlgorithm.values()) {
            if (a.getAlgoValue() == value) {
                return new COSEAlgorithmIdentifier(value);
            }
        }
        // The library throws its checked UnsupportedAlgorithmIdentifierException here.
        throw new IllegalArgumentException("Unsupported COSE algorithm " + value);
    }

    public int toCoseValue() {
        return value;
    }
}
