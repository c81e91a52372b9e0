// Stand-in for the Identity entry point (com.google.android.gms.auth.api.identity.Identity).
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
    public static SignInClient getSignInClient(Context context) {
        return new SignInClient();
    }

    private Identity() {
    }
}
