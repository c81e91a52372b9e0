/*
 * Sends a request after an item's checked state changes, and handles the reply. onItemCheckChanged
 * tries the CartRepo request lock, shows loading, builds stashed parameters through
 * CartNormalUpdateContract.buildBizParams and queues a CartRequestInfo tagged CHECK_CHANGED_ITEM.
 * The listener keeps the raw MtopResponse from onSuccess and clears the shared updating flag on
 * both paths. On success it first refreshes the Choice mini cart cache or runs the cart price
 * check, and only then tracks the call, injects the title and runs the base handling.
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

public final class ItemCheckChangedContract extends AbsLazTradeContract<ItemComponent> {

    public ItemCheckChangedContract(LazTradeEngine engine) {
        // The order-total flag is read once, from the engine state at construction.
        super(engine, CartNormalUpdateContract.hasOrderTotalComponent(engine));
    }

    @Override
    public final int getMonitorBiz() {
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11006;
    }

    public final void onItemCheckChanged(ItemComponent component) {

        // A refused lock makes this call do nothing at all, with no loading and no request.
        if (!CartRepo.tryAcquireRequestLock(2)) return;

        showLoading();

        HashMap<String,Object> bizParams = CartNormalUpdateContract.buildBizParams(engine);

        TradeContractListener requestListener = new TradeContractListener(true) {

            // Filled by onSuccess for use in onResultSuccess; it is null unless onSuccess ran
            // first.
            private MtopResponse mtopResponse;

            @Override
            public void onResultError(MtopResponse mtopResponse, String msg) {
                // Clearing the flag before the base error handling keeps it false after a failure.
                CartNormalUpdateContract.updating.set(false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopFailure(mtopResponse);
                super.onResultError(mtopResponse, msg);
            }

            @Override
            public void onResultSuccess(JSONObject data) {

                CartNormalUpdateContract.updating.set(false);

                // A null or non-"true" stash value falls through to the regular price check.
                if ("true".equals(engine.getStashedObject(String.class,"isChoice"))) {
                    PriceConsistencyManager.updateLastMiniCartResponse(mtopResponse);

                    String bizEntrance = engine.getStashedObject(String.class,"bizEntrance");
                    // A null or empty bizEntrance is replaced with "choice".
                    MiniCartDataCache.updateCartData(data,TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance);
                }
                else {
                    PriceConsistencyManager.checkCartPrice(mtopResponse, data, false);
                }

                // As in the wish-list contract, tracking and title injection follow the price or
                // cache step here.
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopSuccess(engine, data);
                AgooPushReportUtil.injectNewTitle(engine, data);

                super.onResultSuccess(data);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                  Object propertyObject) {
                // Stores the response only; the parsed data arrives through onResultSuccess.
                this.mtopResponse = mtopResponse;
            }
        };

        CartRequestInfo info = new CartRequestInfo(engine, this, requestListener, AriseTradeAction.CHECK_CHANGED_ITEM, component, bizParams);

        CartRepo.requestCartWithPool(info);

    }

}
