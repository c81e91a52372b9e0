/*
 * Success counterpart of SmsFailureListener. When the retriever task succeeds, it reports an
 * "addSmsRetriever" success event with the elapsed time from the owning SmsRetrieverImpl.
 */
package com.zalnotra.android.sms;

import com.google.android.gms.tasks.OnSuccessListener;
import com.zalnotra.core.Config;

final class SmsSuccessListener implements OnSuccessListener<Void> {
    /**
     * The owning retriever provides getElapsed and reportEvent.
     */
    private final SmsRetrieverImpl outer;

    SmsSuccessListener(SmsRetrieverImpl outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(Void aVoid) {
        SmsRetrieverContract.SmsRetrieveCallback callback = null;
        if (callback != null) {
            callback.onSuccess();
        }
        long cost = outer.getElapsed();
        boolean debug = Config.DEBUG;
        // The final argument is always null here, the same as in the failure path.
        outer.reportEvent("addSmsRetriever", "success", cost, null);
    }
}
