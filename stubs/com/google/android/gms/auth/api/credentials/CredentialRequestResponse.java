// Stand-in for the answer to a saved-credential request
// (com.google.android.gms.auth.api.credentials.CredentialRequestResponse). Never produced here.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequestResponse {
    private final Credential credential;

    public CredentialRequestResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
