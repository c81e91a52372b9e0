// Stand-in for Google Pay (play-services-wallet): delivers a finished wallet task to the
// activity's onActivityResult (RESULT_OK with the data, or RESULT_ERROR with the status).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(new OnCompleteListener<PaymentData>() {
            @Override
            public void onComplete(Task<PaymentData> done) {
                Intent data = new Intent();
                int resultCode;
                if (done.isSuccessful()) {
                    resultCode = Activity.RESULT_OK;
                    if (done.getResult() != null) {
                        data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, done.getResult().toJson());
                    }
                } else {
                    // Unlike Google Pay's helper, which opens the resolution of a resolvable
                    // failure (such as the payment sheet), this stub sends every failure straight
                    // back as RESULT_ERROR.
                    resultCode = RESULT_ERROR;
                    Exception e = done.getException();
                    Status status = e instanceof ApiException
                            ? new Status(((ApiException) e).getStatusCode(), e.getMessage())
                            : new Status(PaymentsClient.API_NOT_AVAILABLE);
                    data.putExtra(EXTRA_STATUS, status);
                }
                try {
                    PendingIntent pending = activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT);
                    pending.send(activity, resultCode, data);
                } catch (PendingIntent.CanceledException | RuntimeException ignored) {
                    // the activity is gone; nobody waits for the result
                }
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra(EXTRA_STATUS);
    }
}
