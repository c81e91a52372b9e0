/*
 * Sends a delete request for one cart component and handles the reply. deleteItem follows the same
 * flow as the other cart contracts: it tries the CartRepo request lock, shows loading, builds
 * parameters from the engine stash and queues a CartRequestInfo tagged DELETE_ITEM through
 * CartRepo.requestCartWithPool. The listener stores the raw MtopResponse from onSuccess and clears
 * the shared CartNormalUpdateContract.updating flag on both result paths. On success it also
 * tracks the call, injects the title, and then either refreshes the mini cart cache or runs the
 * cart price check.
 */
package com.alvavia.android.trade.shopping.contract;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.trade.choice.MiniCartDataCache;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.contract.multiplerequest.CartRequestInfo;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class CartDeleteItemContract extends AbsLazTradeContract<Component> {

    public CartDeleteItemContract(LazTradeEngine engine) {
        // The order-total flag is evaluated once, at construction, not again for each delete.
        super(engine, CartNormalUpdateContract.hasOrderTotalComponent(engine));
    }

    @Override
    public final int getMonitorBiz() {
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11004;
    }

    public final void deleteItem(Component component) {

        // If the lock is refused the method returns before showLoading, so nothing is shown and no
        // request is sent.
        if (!CartRepo.tryAcquireRequestLock(2)) return;

        showLoading();

        HashMap<String,Object> bizParams = CartNormalUpdateContract.buildBizParams(engine);

        TradeContractListener requestListener = new TradeContractListener(true) {

            // Holds the raw response from onSuccess for the price check or mini cart update; it is
            // null if onSuccess has not run.
            private MtopResponse mtopResponse;

            @Override
            public void onResultError(MtopResponse mtopResponse, String msg) {
                CartNormalUpdateContract.updating.set(false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopFailure(mtopResponse);
                super.onResultError(mtopResponse, msg);
            }

            @Override
            public void onResultSuccess(JSONObject data) {

                CartNormalUpdateContract.updating.set(false);

                // Tracking and title injection run before the Choice branch, so they happen
                // whichever branch is taken.
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopSuccess(engine, data);
                AgooPushReportUtil.injectNewTitle(engine, data);

                // The stash must hold exactly the string "true"; a null value or any other text
                // takes the regular price check.
                if ("true".equals(engine.getStashedObject(String.class,"isChoice"))) {
                    PriceConsistencyManager.updateLastMiniCartResponse(mtopResponse);
                    String bizEntrance = engine.getStashedObject(String.class,"bizEntrance");
                    // A null or empty bizEntrance falls back to "choice".
                    MiniCartDataCache.updateCartData(data,TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance);
                }
                else {
                    PriceConsistencyManager.checkCartPrice(mtopResponse, data, false);
                }

                // The base success handling comes only after all the steps above.
                super.onResultSuccess(data);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                  Object propertyObject) {
                // Only records the response; the parsed result arrives through onResultSuccess.
                this.mtopResponse = mtopResponse;
            }
        };

        // The pool receives the engine, this contract, the listener, the action, the component and
        // the parameter map together in one request object.
        CartRequestInfo info = new CartRequestInfo(engine, this, requestListener, AriseTradeAction.DELETE_ITEM, component, bizParams);

        CartRepo.requestCartWithPool(info);
    }

}
