// Stand-in for Google Pay (play-services-wallet): no wallet service here, so every task fails
// with "API unavailable" (not ready to pay, nothing paid).
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    static final int API_NOT_AVAILABLE = 17;

    private final Activity activity;
    private final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    static ApiException unavailable() {
        return new ApiException(new Status(API_NOT_AVAILABLE, "Google Pay is not available"));
    }

    /**
     * Always fails here; the library's task answers true or false.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forException(unavailable());
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(unavailable());
    }
}
