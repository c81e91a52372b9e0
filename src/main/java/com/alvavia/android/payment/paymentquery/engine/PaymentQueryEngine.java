package com.alvavia.android.payment.paymentquery.engine;

import android.os.Bundle;

import com.alvavia.android.payment.core.engine.PaymentPageEngine;
import com.alvavia.android.payment.payment.event.PaymentEventRegister;
import com.alvavia.android.payment.paymentquery.contract.PaymentQueryContract;
import com.alvavia.android.payment.paymentquery.track.PaymentQueryTrackRegister;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

/**
 * Engine of the payment query page: on create it asks the cashier for the payment's state; a
 * component handed back on event 90000 (QueryComponentSubscriber) goes to the page's async query.
 */
public final class PaymentQueryEngine extends PaymentPageEngine {

    public PaymentQueryEngine(ILazTradePage page, TradeEngineConfig engineConfig) {
        super(page, engineConfig);
        // The name is set in the constructor, so it is in place before onCreate runs.
        init("payment_query");
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);
        // The query goes out on every create, with pageBundle rather than the extras passed in.
        new PaymentQueryContract(this).queryResult(pageBundle);
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public LazEventRegister getBizEventRegister() {
        return new PaymentEventRegister(this);
    }

    @Override
    public int getPageTrackKey() {
        // This page's track key; the result page tracks under 27000 instead.
        return 26000;
    }

    @Override
    public LazTrackRegister getTrackEventRegister() {
        return new PaymentQueryTrackRegister();
    }
}
