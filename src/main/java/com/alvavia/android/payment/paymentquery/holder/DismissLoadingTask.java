/*
 * Runnable that PaymentResultActionVH posts to its main-looper handler to hide the query page's
 * loading indicator when a result needs no further polling.
 */
package com.alvavia.android.payment.paymentquery.holder;

import com.alvavia.android.payment.paymentquery.PaymentQueryPage;

final class DismissLoadingTask implements Runnable {
    final PaymentResultActionVH vh;

    DismissLoadingTask(PaymentResultActionVH vh) {
        this.vh = vh;
    }

    @Override
    public final void run() {
        // Acts only when the engine's trade page is a PaymentQueryPage, and swallows any exception
        // so a failure never leaves the posted callback.
        try {
            if (vh.engine != null && vh.engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) vh.engine.getTradePage()).dismissLoading();
            }
        } catch (Exception ignored) {
        }
    }
}
