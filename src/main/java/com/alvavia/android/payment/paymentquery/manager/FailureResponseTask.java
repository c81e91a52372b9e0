/*
 * Carries a failed network reply from the request callback to a posted run of handleSendError,
 * which hides loading, closes the dialog and shows the page error view.
 */
package com.alvavia.android.payment.paymentquery.manager;

import com.alvavia.android.payment.core.network.data.Response;
import com.alvavia.android.payment.core.network.io.IResponse;

final class FailureResponseTask implements Runnable {

    final SmsValidateManager callback;
    final IResponse response;

    FailureResponseTask(SmsValidateManager callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.handleSendError(response);
    }
}
