/*
 * Carries a successful network reply from the request callback to a posted run of
 * handleSendResponse, which hides loading and acts on the returned status.
 */
package com.alvavia.android.payment.paymentquery.manager;

import com.alvavia.android.payment.core.network.data.Response;
import com.alvavia.android.payment.core.network.io.IResponse;

final class SuccessResponseTask implements Runnable {

    final SmsValidateManager callback;
    final IResponse response;

    SuccessResponseTask(SmsValidateManager callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.handleSendResponse(response);
    }
}
