/*
 * Submits a result-page component back to the payment result engine: submitComponent shows the
 * loading state, then calls adjustTradeResult on the engine's PaymentResultEngine with a
 * TradeContractListener that receives the response. The two overrides supply fixed monitor codes
 * for its tracking.
 */
package com.alvavia.android.payment.paymentresult.contract;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.paymentresult.ultron.PaymentResultEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;

public final class ResultComponentContract extends AbsLazTradeContract<Component> {

    public ResultComponentContract(DinamicTradeEngine engine) {
        super(engine, false);
    }

    public final void submitComponent(final Component trigger) {
        showLoading();
        engine.getUltron(PaymentResultEngine.class).adjustTradeResult(trigger, new TradeContractListener(true));
    }

    @Override
    public final int getMonitorBiz() {
        return 22000;
    }

    @Override
    public final int getMonitorPoint() {
        return 22003;
    }

}
