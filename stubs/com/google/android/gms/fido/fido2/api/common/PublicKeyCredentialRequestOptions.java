// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

import java.util.List;

public class PublicKeyCredentialRequestOptions {
    private final byte[] challenge;
    private final String rpId;
    private final List<PublicKeyCredentialDescriptor> allowList;

    PublicKeyCredentialRequestOptions(byte[] challenge, String rpId, List<PublicKeyCredentialDescriptor> allowList) {
        this.challenge = challenge;
        this.rpId = rpId;
        this.allowList = allowList;
    }

    public byte[] getChallenge() {
        return challenge;
    }

    public String getRpId() {
        return rpId;
    }

    public List<PublicKeyCredentialDescriptor> getAllowList() {
        return allowList;
    }

    public static class Builder {
        private byte[] challenge;
        private String rpId;
        private List<PublicKeyCredentialDescriptor> allowList;

        public Builder setChallenge(byte[] challenge) {
            this.challenge = challenge;
            return this;
        }

        public Builder setRpId(String rpId) {
            this.rpId = rpId;
            return this;
        }

        public Builder setAllowList(List<PublicKeyCredentialDescriptor> allowList) {
            this.allowList = allowList;
            return this;
        }

        /**
         * Builds with a null challenge here; the library rejects it.
         */
        public PublicKeyCredentialRequestOptions build() {
            return new PublicKeyCredentialRequestOptions(challenge, rpId, allowList);
        }
    }
}
