/*
 * Handles the reply to a repay-confirm operation and opens the confirmUrl from the event's
 * component data (dxData) on both outcomes. Each callback acts only while the handler's trade
 * engine exists and its context is alive. It dismisses loading, closes the confirm dialog, then
 * routes through LazOMRouter with a tracking string made of the handler's page name followed by
 * "..". On error the URL is opened at once. On success it is opened only when non-empty, from a
 * task posted to the main looper.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;

import mtopsdk.mtop.domain.MtopResponse;

class RepayConfirmListener extends LazOMMtopListener {
    final DialogEventHandler handler;
    /**
     * Data of the component that raised the event; only its confirmUrl is read, on both outcomes.
     */
    final JSONObject dxData;

    RepayConfirmListener(DialogEventHandler handler, OrderDinamicEngine engine, JSONObject dxData) {
        super(engine);
        this.handler = handler;
        this.dxData = dxData;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String message) {
        // Unlike onResultSuccess, this does not call the superclass first and opens confirmUrl
        // without an emptiness check.
        if (this.handler.tradeEngine != null) {
            if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                this.handler.dismissLoading();
                ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_confirm_dialog"));
                this.handler.tradeEngine.getRouter(LazOMRouter.class).openUrlWithQueryMap(this.handler.tradeEngine.getContext(), this.dxData.getString("confirmUrl"), UtTrackHelper.startBuilder("").append(this.handler.getTrackPageName()).append("..").toString(), null);
            }
        }
    }

    @Override
    public void onResultSuccess(JSONObject resp) {
        super.onResultSuccess(resp);
        try {
            if (this.handler.tradeEngine != null) {
                if (((OrderTradeEngine) this.handler.tradeEngine).isContextAlive()) {
                    this.handler.dismissLoading();
                    ((OrderTradeEngine) this.handler.tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_confirm_dialog"));
                    if (!TextUtils.isEmpty(this.dxData.getString("confirmUrl"))) {
                        // With a delay of 0, the route runs on the main thread once the current
                        // message has finished, so the dialog dismissal above is handled before
                        // the new page opens.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // The context is checked again because the page may have gone away
                                // between posting the task and running it.
                                if (((OrderTradeEngine) RepayConfirmListener.this.handler.tradeEngine).isContextAlive()) {
                                    RepayConfirmListener.this.handler.tradeEngine.getRouter(LazOMRouter.class).openUrlWithQueryMap(RepayConfirmListener.this.handler.tradeEngine.getContext(), RepayConfirmListener.this.dxData.getString("confirmUrl"), UtTrackHelper.startBuilder("").append(RepayConfirmListener.this.handler.getTrackPageName()).append("..").toString(), null);
                                }
                            }
                        }, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
