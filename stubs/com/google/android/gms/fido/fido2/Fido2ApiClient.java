// Stand-in for the Google Play services FIDO2 API used by the login module; no platform
// authenticator is reached here: every sign-in or registration answers cancelled/unavailable.
package com.google.android.gms.fido.fido2;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Fido2ApiClient {
    private final Context context;

    public Fido2ApiClient(Context context) {
        this.context = context;
    }

    /** No sign-in service here: the request is cancelled. */
    public Task<PendingIntent> getSignPendingIntent(PublicKeyCredentialRequestOptions options) {
        return Tasks.forCanceled();
    }

    /** No sign-in service here: the registration is cancelled. */
    public Task<PendingIntent> getRegisterPendingIntent(PublicKeyCredentialCreationOptions options) {
        return Tasks.forCanceled();
    }

    /** No platform authenticator is available here. */
    public Task<Boolean> isUserVerifyingPlatformAuthenticatorAvailable() {
        return Tasks.forResult(Boolean.FALSE);
    }
}
