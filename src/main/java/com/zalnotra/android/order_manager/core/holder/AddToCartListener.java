/*
 * Turns an add-to-cart reply into user feedback and a possible route to the cart. After the
 * superclass callback, it acts only when the engine is alive and the reply has a module. A
 * non-empty message is toasted. A cartAddStatus of 1 or 2 schedules a CartAddRouteTask on the
 * anchor view 1500 ms later, and the task receives this listener itself.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.order_manager.core.component.entity.OrderOperation;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

/**
 * Response listener for an add-to-cart operation. It keeps the engine, anchor view, page name and
 * operation so the delayed cart route can use them later.
 */
class AddToCartListener extends LazOMMtopListener {
    /**
     * The operation that triggered the request; it is kept for the route task and is not read in
     * this class.
     */
    final OrderOperation orderOperation;
    final String pageName;
    final LazTradeEngine engine;
    final View view;

    @Override
    public void onResultSuccess(JSONObject jSONObject) {
        super.onResultSuccess(jSONObject);
        JSONObject moduleJson;
        try {
            // The engine is cast to OrderTradeEngine, so this listener works only with that engine
            // type. A dead engine means the page is gone, and the response is dropped.
            if (engine != null && ((OrderTradeEngine) engine).isContextAlive()) {
                // A null reply or one without a module does nothing at all: no toast and no route.
                if (jSONObject != null && (moduleJson = jSONObject.getJSONObject("module")) != null) {
                    String message = moduleJson.getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        // A non-empty server message is shown as a toast, whatever the cart status
                        // is.
                        ErrorToastHelper.showToast(engine.getContext(), 2, 0, message);
                    }
                    // This reads cartAddStatus from the module and falls back to 0 when it is
                    // absent.
                    int cartAddStatus = androidx.preference.f_2.i(0, moduleJson, "cartAddStatus");
                    // once the item is in the cart, route there after a short delay
                    if (cartAddStatus == 1 || cartAddStatus == 2) {
                        // Posting on the view runs the task on the view's UI thread. Any status
                        // other than 1 or 2, including the default 0, schedules nothing.
                        view.postDelayed(
                                new CartAddRouteTask(this),
                                1500);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while reading the response is swallowed so the callback never throws.
            ex.getMessage();
        }
    }

    /**
     * The parameter order differs from the field order: the dynamic engine goes to the superclass,
     * and the trade engine is stored as engine.
     */
    AddToCartListener(OrderDinamicEngine orderDinamicEngine,
                               LazTradeEngine lazTradeEngine,
                               View view, String pageName, OrderOperation orderOperation) {
        super(orderDinamicEngine);
        this.engine = lazTradeEngine;
        this.view = view;
        this.pageName = pageName;
        this.orderOperation = orderOperation;
    }
}
