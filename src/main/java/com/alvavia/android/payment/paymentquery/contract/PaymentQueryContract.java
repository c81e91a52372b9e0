package com.alvavia.android.payment.paymentquery.contract;

import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.paymentquery.ultron.CashierUltronEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

/**
 * The payment query page's requests: the cashier result for the page's link, and the async
 * result of one component (a poll, or a validation step).
 */
public final class PaymentQueryContract extends AbsLazTradeContract<Bundle> {

    public PaymentQueryContract(LazTradeEngine engine) {
        super(engine, false);
    }

    @Override
    public int getMonitorBiz() {
        // The same 22000 that ResultTrackMapping registers QueryErrorSubscriber under.
        return 22000;
    }

    @Override
    public int getMonitorPoint() {
        return 22001;
    }

    public void queryResult(Bundle bundle) {
        // Loading is shown before every result request; only queryAsync has a poll case that skips
        // it.
        showLoading();
        engine.getUltron(CashierUltronEngine.class).queryRenderCashierResult(bundle, new TradeContractListener());
    }

    /** A poll shows no loading of its own: the result action's holder shows it while it polls. */
    public void queryAsync(Component component, boolean isPoll) {
        if (!isPoll) {
            showLoading();
        }
        engine.getUltron(CashierUltronEngine.class).queryAsyncCashierResult(component, new TradeContractListener());
    }
}
