/*
 * Runnable posted just before a render-risk request is sent, showing the loading indicator only
 * when the engine's trade page is a PaymentQueryPage.
 */
package com.alvavia.android.payment.paymentquery.manager;

import com.alvavia.android.payment.paymentquery.PaymentQueryPage;

final class ShowLoadingTask implements Runnable {

    final SmsValidateManager manager;

    ShowLoadingTask(SmsValidateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Exceptions are swallowed so that a posted task cannot crash the main thread.
        try {
            if (manager.engine != null && manager.engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) manager.engine.getTradePage()).showLoading();
            }
        } catch (Exception ignored) {
            // ignore
        }
    }
}
