// Stand-in for the Smart Lock entry point (com.google.android.gms.auth.api.credentials.Credentials).
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.content.Context;

public final class Credentials {
    /**
     * Ignores both arguments; Play services uses them.
     */
    public static CredentialsClient getClient(Activity activity, CredentialsOptions options) {
        return new CredentialsClient();
    }

    public static CredentialsClient getClient(Context context, CredentialsOptions options) {
        return new CredentialsClient();
    }

    private Credentials() {
    }
}
