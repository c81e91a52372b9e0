// Stand-in for a One Tap sign-in request (com.google.android.gms.auth.api.identity.BeginSignInRequest).
package com.google.android.gms.auth.api.identity;

public final class BeginSignInRequest {

    public static final class GoogleIdTokenRequestOptions {
        private final boolean supported;
        private final String serverClientId;
        private final boolean filterByAuthorizedAccounts;

        GoogleIdTokenRequestOptions(Builder b) {
            supported = b.supported;
            serverClientId = b.serverClientId;
            filterByAuthorizedAccounts = b.filterByAuthorizedAccounts;
        }

        public static Builder builder() {
            return new Builder();
        }

        public boolean isSupported() {
            return supported;
        }

        public String getServerClientId() {
            return serverClientId;
        }

        public static final class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filterByAuthorizedAccounts = true;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String id) {
                serverClientId = id;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                filterByAuthorizedAccounts = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(this);
            }
        }
    }

    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
    private final boolean autoSelectEnabled;

    BeginSignInRequest(Builder b) {
        googleIdTokenRequestOptions = b.options;
        autoSelectEnabled = b.autoSelect;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null here unless setGoogleIdTokenRequestOptions was called, whereas the Play services
     * builder starts from options marked unsupported, so its getter does not give null.
     */
    public GoogleIdTokenRequestOptions getGoogleIdTokenRequestOptions() {
        return googleIdTokenRequestOptions;
    }

    public static final class Builder {
        private GoogleIdTokenRequestOptions options;
        private boolean autoSelect;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            this.options = options;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            autoSelect = enabled;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(this);
        }
    }
}
