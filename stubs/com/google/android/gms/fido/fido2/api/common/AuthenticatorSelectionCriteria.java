// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2.api.common;

public class AuthenticatorSelectionCriteria {
    private final Attachment attachment;
    private final Boolean requireResidentKey;
    private final ResidentKeyRequirement residentKeyRequirement;

    AuthenticatorSelectionCriteria(Attachment attachment, Boolean requireResidentKey,
            ResidentKeyRequirement residentKeyRequirement) {
        this.attachment = attachment;
        this.requireResidentKey = requireResidentKey;
        this.residentKeyRequirement = residentKeyRequirement;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public Boolean getRequireResidentKey() {
        return requireResidentKey;
    }

    public ResidentKeyRequirement getResidentKeyRequirement() {
        return residentKeyRequirement;
    }

    public static class Builder {
        private Attachment attachment;
        private Boolean requireResidentKey;
        private ResidentKeyRequirement residentKeyRequirement;

        public Builder setAttachment(Attachment attachment) {
            this.attachment = attachment;
            return this;
        }

        public Builder setRequireResidentKey(Boolean requireResidentKey) {
            this.requireResidentKey = requireResidentKey;
            return this;
        }

        public Builder setResidentKeyRequirement(ResidentKeyRequirement residentKeyRequirement) {
            this.residentKeyRequirement = residentKeyRequirement;
            return this;
        }

        public AuthenticatorSelectionCriteria build() {
            return new AuthenticatorSelectionCriteria(attachment, requireResidentKey, residentKeyRequirement);
        }
    }
}
