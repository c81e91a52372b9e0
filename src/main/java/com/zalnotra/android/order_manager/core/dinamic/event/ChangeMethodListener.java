/*
 * Handles the response to a change-method request made from an order dialog. The base listener is
 * always called first. Every UI step runs only while the trade engine's context is alive. Both
 * outcomes end the loading state; an error response also closes the change-method dialog. A
 * successful response without an error display message closes the dialog and, when the dialog data
 * has a confirmLink, opens that link 200 ms later through the order router. A response carrying a
 * display message shows it as a toast instead, and the dialog stays open.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;

import mtopsdk.mtop.domain.MtopResponse;

class ChangeMethodListener extends LazOMMtopListener {
    final DialogEventHandler handler;
    final JSONObject dxData;

    ChangeMethodListener(DialogEventHandler handler, OrderDinamicEngine engine, JSONObject dxData) {
        super(engine);
        this.handler = handler;
        this.dxData = dxData;
    }

    @Override
    public void onResultSuccess(JSONObject resp) {
        super.onResultSuccess(resp);
        try {
            if (this.handler.tradeEngine != null) {
                if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                    this.handler.dismissLoading();
                    // A missing level (no response, no errorCode object, or no displayMessage)
                    // counts as success. For example, an errorCode holding only a code field still
                    // closes the dialog.
                    if (resp == null || resp.getJSONObject("errorCode") == null || resp.getJSONObject("errorCode").getString("displayMessage") == null) {
                        ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("lazada_om_biz_order_operation_change_method_dialog"));
                        if (!TextUtils.isEmpty(this.dxData.getString("confirmLink"))) {
                            // The link is opened on the main thread after 200 ms, and the context
                            // is checked again then because it may have ended during the delay.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (((OrderTradeEngine) ChangeMethodListener.this.handler.tradeEngine).isContextAlive()) {
                                        ChangeMethodListener.this.handler.tradeEngine.getRouter(LazOMRouter.class).openUrl(ChangeMethodListener.this.handler.tradeEngine.getContext(), null, ChangeMethodListener.this.dxData.getString("confirmLink"));
                                    }
                                }
                            }, 200);
                            return;
                        }
                        return;
                    }
                    // Shown as a toast and the dialog is left open.
                    ErrorToastHelper.showToast(this.handler.tradeEngine.getContext(), 4, 0, resp.getJSONObject("errorCode").getString("displayMessage"));
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String message) {
        super.onResultError(mtopResponse, message);
        // Errors close the loading state and the dialog without showing a message here.
        if (this.handler.tradeEngine != null) {
            if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                this.handler.dismissLoading();
                ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("lazada_om_biz_order_operation_change_method_dialog"));
            }
        }
    }
}
