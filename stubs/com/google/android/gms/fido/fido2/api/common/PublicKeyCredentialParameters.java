// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

public class PublicKeyCredentialParameters {
    private final String type;
    private final int algorithm;

    public PublicKeyCredentialParameters(String type, int algorithm) {
        this.type = type;
        this.algorithm = algorithm;
    }

    public String getTypeAsString() {
        return type;
    }

    public int getAlgorithmIdAsInteger() {
        return algorithm;
    }
}
