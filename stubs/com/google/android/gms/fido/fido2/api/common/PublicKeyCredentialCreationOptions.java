// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

import java.util.ArrayList;
import java.util.List;

public class PublicKeyCredentialCreationOptions {
    private final byte[] challenge;
    private final PublicKeyCredentialRpEntity rp;
    private final PublicKeyCredentialUserEntity user;
    private final AuthenticatorSelectionCriteria authenticatorSelection;
    private final List<PublicKeyCredentialParameters> parameters;

    PublicKeyCredentialCreationOptions(Builder b) {
        this.challenge = b.challenge;
        this.rp = b.rp;
        this.user = b.user;
        this.authenticatorSelection = b.authenticatorSelection;
        this.parameters = b.parameters;
    }

    public byte[] getChallenge() {
        return challenge;
    }

    public PublicKeyCredentialRpEntity getRp() {
        return rp;
    }

    public PublicKeyCredentialUserEntity getUser() {
        return user;
    }

    public AuthenticatorSelectionCriteria getAuthenticatorSelection() {
        return authenticatorSelection;
    }

    public List<PublicKeyCredentialParameters> getParameters() {
        return parameters;
    }

    public static class Builder {
        private byte[] challenge;
        private PublicKeyCredentialRpEntity rp;
        private PublicKeyCredentialUserEntity user;
        private AuthenticatorSelectionCriteria authenticatorSelection;
        private List<PublicKeyCredentialParameters> parameters = new ArrayList<>();

        public Builder setChallenge(byte[] challenge) {
            this.challenge = challenge;
            return this;
        }

        public Builder setRp(PublicKeyCredentialRpEntity rp) {
            this.rp = rp;
            return this;
        }

        public Builder setUser(PublicKeyCredentialUserEntity user) {
            this.user = user;
            return this;
        }

        public Builder setAuthenticatorSelection(AuthenticatorSelectionCriteria authenticatorSelection) {
            this.authenticatorSelection = authenticatorSelection;
            return this;
        }

        public Builder setParameters(List<PublicKeyCredentialParameters> parameters) {
            this.parameters = parameters;
            return this;
        }

        /**
         * Builds with nulls here; the library rejects a null rp, user, challenge or parameters
         * list.
         */
        public PublicKeyCredentialCreationOptions build() {
            return new PublicKeyCredentialCreationOptions(this);
        }
    }
}
