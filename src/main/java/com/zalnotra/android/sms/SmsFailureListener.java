/*
 * Handles a failed start of the SMS retriever. It takes the elapsed time from the owning
 * SmsRetrieverImpl and reports an "addSmsRetriever" failure event through that same object.
 */
package com.zalnotra.android.sms;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.zalnotra.core.Config;

import java.util.Objects;

final class SmsFailureListener implements OnFailureListener {
    /**
     * The owning retriever supplies the elapsed time and sends the report.
     */
    private final SmsRetrieverImpl outer;

    SmsFailureListener(SmsRetrieverImpl outer) {
        this.outer = outer;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        SmsRetrieverContract.SmsRetrieveCallback callback = null;
        if (callback != null) {
            callback.onFailure();
        }
        long cost = outer.getElapsed();
        if (Config.DEBUG) {
            Objects.toString(e);
        }
        // The event name matches the one in SmsSuccessListener; only the "failure" result tells
        // the two apart.
        outer.reportEvent("addSmsRetriever", "failure", cost, null);
    }
}
