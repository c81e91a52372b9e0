/*
 * Sends a SKU change request for one item component and handles the reply. changeSku tries the
 * CartRepo request lock, shows loading, builds stashed parameters through
 * CartNormalUpdateContract.buildBizParams and queues a CartRequestInfo tagged CHANGE_SKU. The
 * listener stores the raw MtopResponse from onSuccess and clears the shared updating flag on both
 * paths. On success it tracks the call and injects the title, then either refreshes the Choice
 * mini cart cache or runs the cart price check, and finally runs the base handling.
 */
package com.alvavia.android.trade.shopping.contract;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.trade.choice.MiniCartDataCache;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.contract.multiplerequest.CartRequestInfo;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Typed to ItemComponent, so only item components can be passed to changeSku.
 */
public final class ChangeSKUContract extends AbsLazTradeContract<ItemComponent> {

    public ChangeSKUContract(LazTradeEngine engine) {
        // The flag is computed once, from the engine state at construction.
        super(engine, CartNormalUpdateContract.hasOrderTotalComponent(engine));
    }

    @Override
    public final int getMonitorBiz() {
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11007;
    }

    public final void changeSku(ItemComponent component) {

        // When the lock is not acquired the call ends here, with no loading shown and no request
        // sent.
        if (!CartRepo.tryAcquireRequestLock(2)) return;

        showLoading();

        HashMap<String,Object> bizParams = CartNormalUpdateContract.buildBizParams(engine);

        TradeContractListener requestListener = new TradeContractListener(true) {

            // Set in onSuccess, used by onResultSuccess; it is null if onSuccess has not run.
            private MtopResponse mtopResponse;

            @Override
            public void onResultError(MtopResponse mtopResponse, String msg) {
                // Cleared first, so the shared flag is false again after a failed SKU change.
                CartNormalUpdateContract.updating.set(false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopFailure(mtopResponse);
                super.onResultError(mtopResponse, msg);
            }

            @Override
            public void onResultSuccess(JSONObject data) {

                CartNormalUpdateContract.updating.set(false);

                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopSuccess(engine, data);
                AgooPushReportUtil.injectNewTitle(engine, data);

                // Only the exact stashed string "true" takes the mini cart path.
                if ("true".equals(engine.getStashedObject(String.class,"isChoice"))) {
                    PriceConsistencyManager.updateLastMiniCartResponse(mtopResponse);
                    String bizEntrance = engine.getStashedObject(String.class,"bizEntrance");
                    // An empty or missing bizEntrance is passed on as "choice".
                    MiniCartDataCache.updateCartData(data,TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance);
                }
                else {
                    PriceConsistencyManager.checkCartPrice(mtopResponse, data, false);
                }

                super.onResultSuccess(data);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                  Object propertyObject) {
                // Stores the response only; the parsed data arrives later in onResultSuccess.
                this.mtopResponse = mtopResponse;
            }
        };

        CartRequestInfo info = new CartRequestInfo(engine, this, requestListener, AriseTradeAction.CHANGE_SKU, component, bizParams);

        CartRepo.requestCartWithPool(info);

    }

}
