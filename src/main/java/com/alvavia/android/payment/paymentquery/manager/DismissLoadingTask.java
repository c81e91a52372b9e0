/*
 * Runnable posted through MainThreadPoster when a render-risk reply arrives, hiding the loading
 * indicator only when the engine's trade page is a PaymentQueryPage.
 */
package com.alvavia.android.payment.paymentquery.manager;

import com.alvavia.android.payment.paymentquery.PaymentQueryPage;

final class DismissLoadingTask implements Runnable {

    final SmsValidateManager manager;

    DismissLoadingTask(SmsValidateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Exceptions are swallowed so that a posted task cannot crash the main thread.
        try {
            if (manager.engine != null && manager.engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) manager.engine.getTradePage()).dismissLoading();
            }
        } catch (Exception ignored) {
            // ignore
        }
    }
}
