/*
 * Runnable that PaymentResultActionVH posts to its main-looper handler when polling starts for
 * channels other than "MBWAY" and without Bizum RTP, showing the query page's loading indicator.
 */
package com.alvavia.android.payment.paymentquery.holder;

import com.alvavia.android.payment.paymentquery.PaymentQueryPage;

final class ShowLoadingTask implements Runnable {
    final PaymentResultActionVH vh;

    ShowLoadingTask(PaymentResultActionVH vh) {
        this.vh = vh;
    }

    @Override
    public final void run() {
        // Acts only when the trade page is a PaymentQueryPage; exceptions are swallowed inside the
        // callback.
        try {
            if (vh.engine != null && vh.engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) vh.engine.getTradePage()).showLoading();
            }
        } catch (Exception ignored) {
        }
    }
}
