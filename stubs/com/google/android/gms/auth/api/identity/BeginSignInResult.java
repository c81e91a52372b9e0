// Stand-in for a One Tap sign-in start answer (com.google.android.gms.auth.api.identity.BeginSignInResult).
// Never produced here: beginSignIn answers cancelled.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class BeginSignInResult {
    private final PendingIntent pendingIntent;

    public BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
