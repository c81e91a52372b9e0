// Stand-in for a phone/email hint request (com.google.android.gms.auth.api.credentials.HintRequest).
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    private final boolean phoneNumberIdentifierSupported;

    HintRequest(boolean phone) {
        phoneNumberIdentifierSupported = phone;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    public static final class Builder {
        private boolean phone;

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phone = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phone);
        }
    }
}
