// Stand-in for Smart Lock (com.google.android.gms.auth.api.credentials.CredentialsClient): no Google account
// service here. Requests and saves answer cancelled (a failed task with ApiException status CANCELED); there is
// no hint picker.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {

    private static ApiException cancelled() {
        return new ApiException(new Status(CommonStatusCodes.CANCELED, "no credential service"));
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        return Tasks.forException(cancelled());
    }

    public Task<Void> save(Credential credential) {
        return Tasks.forException(cancelled());
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        // Play services returns a PendingIntent for the hint picker; this stub always throws
        // instead.
        throw new IllegalStateException("no credential hint picker on this machine");
    }
}
