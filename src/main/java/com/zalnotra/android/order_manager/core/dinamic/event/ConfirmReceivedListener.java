/*
 * Handles the server's reply to a confirm-received order operation raised from the dialog event
 * handler. Both callbacks first call the superclass, then act only while the handler's trade
 * engine exists and its context is alive, so a reply that arrives after the page is gone changes
 * nothing. On success, an errorCode object with a displayMessage is treated as a failure: the
 * message is toasted, the loading indicator goes away and the confirm dialog stays open. Otherwise
 * the dialog is closed, any confirmMsg is toasted and an OrderTradeFragment page is
 * pull-refreshed. Each outcome is tracked as success or fail.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;
import com.zalnotra.android.order_manager.orderlist.track.OrderListEventTracker;

import mtopsdk.mtop.domain.MtopResponse;

class ConfirmReceivedListener extends LazOMMtopListener {
    final DialogEventHandler handler;

    ConfirmReceivedListener(DialogEventHandler handler, OrderDinamicEngine engine) {
        super(engine);
        this.handler = handler;
    }

    @Override
    public void onResultSuccess(JSONObject resp) {
        super.onResultSuccess(resp);
        try {
            if (this.handler.tradeEngine != null) {
                if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                    // Loading is dismissed before the error check, so it goes away on both the
                    // business-error path and the success path.
                    this.handler.dismissLoading();
                    if (resp.getJSONObject("errorCode") != null && !TextUtils.isEmpty(resp.getJSONObject("errorCode").getString("displayMessage"))) {
                        ErrorToastHelper.showToast(this.handler.tradeEngine.getContext(), 4, 0, resp.getJSONObject("errorCode").getString("displayMessage"));
                        OrderListEventTracker.trackReceivedDialogConfirm(this.handler.getTrackPageName(), "fail");
                        // Returning here skips the dialog dismissal below, so on a business error
                        // the confirm dialog stays on screen next to its toast.
                        return;
                    }
                    ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("lazada_om_biz_order_operation_confirm_received_dialog"));
                    if (!(resp.getJSONObject("module") == null || TextUtils.isEmpty(resp.getJSONObject("module").getString("confirmMsg")))) {
                        ErrorToastHelper.showToast(this.handler.tradeEngine.getContext(), 0, 0, resp.getJSONObject("module").getString("confirmMsg"));
                    }
                    OrderListEventTracker.trackReceivedDialogConfirm(this.handler.getTrackPageName(), "success");
                    // Only an OrderTradeFragment page is pull-refreshed; other page types are left
                    // as they are after a successful confirm.
                    if (((OrderTradeEngine) this.handler.tradeEngine).getTradePage() instanceof OrderTradeFragment) {
                        ((OrderTradeFragment) ((OrderTradeEngine) this.handler.tradeEngine).getTradePage()).onPullRefresh();
                    }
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
                ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("lazada_om_biz_order_operation_confirm_received_dialog"));
                OrderListEventTracker.trackReceivedDialogConfirm(this.handler.getTrackPageName(), "fail");
            }
        }
    }
}
