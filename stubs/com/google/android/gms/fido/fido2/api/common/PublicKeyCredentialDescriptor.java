// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

import java.util.List;

public class PublicKeyCredentialDescriptor {
    private final String type;
    private final byte[] id;
    private final List<?> transports;

    public PublicKeyCredentialDescriptor(String type, byte[] id, List<?> transports) {
        this.type = type;
        this.id = id;
        this.transports = transports;
    }

    public String getTypeAsString() {
        return type;
    }

    public byte[] getId() {
        return id;
    }

    public List<?> getTransports() {
        return transports;
    }
}
