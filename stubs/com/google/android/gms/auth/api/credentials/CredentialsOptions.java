// Stand-in for Smart Lock options (com.google.android.gms.auth.api.credentials.CredentialsOptions).
package com.google.android.gms.auth.api.credentials;

public final class CredentialsOptions {
    private final boolean forceSaveDialog;

    CredentialsOptions(boolean forceSaveDialog) {
        this.forceSaveDialog = forceSaveDialog;
    }

    public static final class Builder {
        private boolean forceSaveDialog;

        /** Always show the save dialog (obfuscated name kept). */
        public Builder forceEnableSaveDialog_2() {
            forceSaveDialog = true;
            return this;
        }

        public CredentialsOptions build() {
            return new CredentialsOptions(forceSaveDialog);
        }
    }
}
