// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

public abstract class AuthenticatorResponse {
    public abstract byte[] getClientDataJSON();
}
