/*
 * Keeps the PaymentQueryEventHandler it was built for and has empty callbacks. Completing the
 * request therefore changes no state in this class or in the handler.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener passed to an Ultron request. Both results are ignored, so the request's outcome has no
 * effect.
 */
class CloseForRepayListener extends AbsUltronRemoteListener {
   final PaymentQueryEventHandler handler;

    CloseForRepayListener(PaymentQueryEventHandler handler) {
       this.handler = handler;
    }

    @Override
    public void onResultError(MtopResponse response, String message) {
    }

    @Override
    public void onResultSuccess(JSONObject result) {
    }
 }
