// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

public class PublicKeyCredential {
    private final String type;
    private final byte[] rawId;
    private final AuthenticatorResponse response;

    public PublicKeyCredential(String type, byte[] rawId, AuthenticatorResponse response) {
        this.type = type;
        this.rawId = rawId;
        this.response = response;
    }

    /**
     * No authenticator answers here, so no credential can be read back: whatever bytes come in,
     * the result carries an error response saying the operation is not supported.
     */
    public static PublicKeyCredential deserializeFromBytes(byte[] bytes) {
        return new PublicKeyCredential(PublicKeyCredentialType.PUBLIC_KEY.toString(), new byte[0],
                new AuthenticatorErrorResponse(ErrorCode.NOT_SUPPORTED_ERR, "FIDO2 is not available"));
    }

    public String getType() {
        return type;
    }

    public byte[] getRawId() {
        return rawId;
    }

    public AuthenticatorResponse getResponse() {
        return response;
    }
}
