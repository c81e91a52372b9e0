/*
 * Handles the reply to a request-invoice call made from the dialog event handler. Both callbacks
 * run only while the handler's trade engine exists and its context is alive, and both first
 * dismiss the loading indicator. On success, a non-empty module.validationError is toasted and the
 * invoice dialog stays open. Without one, the dialog is closed and a non-empty
 * module.invoiceResponse, if present, is toasted. A transport error closes the dialog without any
 * message.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;

import mtopsdk.mtop.domain.MtopResponse;

class InvoiceNotificationListener extends LazOMMtopListener {
    final DialogEventHandler handler;

    InvoiceNotificationListener(DialogEventHandler handler, OrderDinamicEngine engine) {
        super(engine);
        this.handler = handler;
    }

    @Override
    public void onResultSuccess(JSONObject resp) {
        super.onResultSuccess(resp);
        try {
            if (this.handler.tradeEngine != null) {
                if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                    this.handler.dismissLoading();
                    // A null reply or a missing module counts as "no validation error", so it
                    // closes the dialog; the validationError toast below is reached only when the
                    // module exists. Example: {"module":{"validationError":""}} takes this branch
                    // and closes the dialog, while {"module":{"validationError":"bad"}} skips it
                    // and toasts "bad".
                    if (resp == null || resp.getJSONObject("module") == null || TextUtils.isEmpty(resp.getJSONObject("module").getString("validationError"))) {
                        ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_request_invoice_dialog"));
                        if (!(resp == null || resp.getJSONObject("module") == null || TextUtils.isEmpty(resp.getJSONObject("module").getString("invoiceResponse")))) {
                            ErrorToastHelper.showToast(this.handler.tradeEngine.getContext(), 0, 0, resp.getJSONObject("module").getString("invoiceResponse"));
                            return;
                        }
                        return;
                    }
                    ErrorToastHelper.showToast(this.handler.tradeEngine.getContext(), 4, 0, resp.getJSONObject("module").getString("validationError"));
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String message) {
        super.onResultError(mtopResponse, message);
        if (this.handler.tradeEngine != null) {
            if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                this.handler.dismissLoading();
                ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_request_invoice_dialog"));
            }
        }
    }
}
