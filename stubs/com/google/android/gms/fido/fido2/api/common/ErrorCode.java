// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

/**
 * Only three of the library's codes.
 */
public enum ErrorCode {
    NOT_SUPPORTED_ERR(9),
    NOT_ALLOWED_ERR(35),
    UNKNOWN_ERR(28);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
