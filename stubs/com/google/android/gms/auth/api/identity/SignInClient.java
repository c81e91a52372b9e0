// Stand-in for One Tap sign-in (com.google.android.gms.auth.api.identity.SignInClient): no Google account
// service here, so a sign-in answers cancelled (a failed task / ApiException with status CANCELED).
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {

    static ApiException cancelled() {
        return new ApiException(new Status(CommonStatusCodes.CANCELED, "sign-in cancelled"));
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        return Tasks.forException(cancelled());
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        throw cancelled();
    }
}
