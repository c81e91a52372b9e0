/*
 * Engine for the payment result page that owns one ResultPageQueryContract bound to itself and
 * starts the result query from onCreate with the page bundle. The resultQueried flag is shared by
 * onCreate and onPageReady so only one of them issues the query. Track events are mapped through
 * ResultTrackMapping, and the page track key is fixed.
 */
package com.alvavia.android.payment.paymentresult.engine;

import android.os.Bundle;

import com.alvavia.android.payment.core.engine.PaymentPageEngine;
import com.alvavia.android.payment.paymentresult.contract.ResultPageQueryContract;
import com.alvavia.android.payment.paymentresult.track.ResultTrackMapping;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

/**
 * Feature: 支付结果页引擎
 */
public final class PaymentResultEngine extends PaymentPageEngine {

    /**
     * Built during construction with this engine, so the contract's callbacks reach this instance.
     */
    private final ResultPageQueryContract resultContract = new ResultPageQueryContract(this);

    private boolean resultQueried;

    public PaymentResultEngine(ILazTradePage page, TradeEngineConfig engineConfig) {
        super(page, engineConfig);
        init("payment_result");
    }

    @Override
    public final void onCreate(Bundle extras) {
        super.onCreate(extras);
        // Set before querying so a later onPageReady sees the request as already made.
        resultQueried = true;
        resultContract.queryResultPage(pageBundle);
    }

    @Override
    public final LazEventRegister getBizEventRegister() {
        return super.getBizEventRegister();
    }

    @Override
    public final int getPageTrackKey() {
        return 27000;
    }

    @Override
    public final LazTrackRegister getTrackEventRegister() {
        return new ResultTrackMapping();
    }

    @Override
    public final void onPageReady() {
        // Queries on page ready only if the result was not already queried at create, so one
        // page lifecycle issues the request, and its tracking, once.
        if (!resultQueried) {
            resultQueried = true;
            resultContract.queryResultPage(pageBundle);
        }
    }
}
