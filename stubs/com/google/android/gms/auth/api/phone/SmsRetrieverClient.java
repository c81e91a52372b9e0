// Stand-in for the SMS retriever client (com.google.android.gms.auth.api.phone.SmsRetrieverClient): no Google
// service here, so starting it fails (ApiException, status API_NOT_CONNECTED); a run may still send the
// SMS_RETRIEVED_ACTION broadcast itself.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    public Task<Void> startSmsRetriever() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "no SMS retriever service")));
    }
}
