/*
 * Sends an add-to-wish-list request for one cart component and handles the reply. addWishList
 * returns at once if CartRepo.tryAcquireRequestLock(2) fails. Otherwise it shows loading, collects
 * stashed parameters through CartNormalUpdateContract.buildBizParams, and hands a CartRequestInfo
 * tagged ADD_WISH_LIST to CartRepo.requestCartWithPool. The anonymous listener keeps the raw
 * MtopResponse from onSuccess. On either result it clears the static
 * CartNormalUpdateContract.updating flag before tracking the call and passing it to the base
 * listener.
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

public final class CartAddWishListContract extends AbsLazTradeContract<Component> {

    /**
     * The second base argument comes from hasOrderTotalComponent, so it is computed once, when the
     * contract is built, from the engine's Ultron output and stash at that moment.
     */
    public CartAddWishListContract(LazTradeEngine engine) {
        super(engine, CartNormalUpdateContract.hasOrderTotalComponent(engine));
    }

    @Override
    public final int getMonitorBiz() {
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11005;
    }

    public final void addWishList(Component component) {

        // When the lock is not acquired the call is dropped silently: no loading is shown, no
        // request is sent and no callback follows.
        if (!CartRepo.tryAcquireRequestLock(2)) return;

        showLoading();

        HashMap<String, Object> bizParams = CartNormalUpdateContract.buildBizParams(engine);

        TradeContractListener requestListener = new TradeContractListener(true) {

            // Written by onSuccess and read in onResultSuccess; it stays null unless onSuccess has
            // already run on this listener.
            private MtopResponse mtopResponse;

            @Override
            public void onResultError(MtopResponse mtopResponse, String msg) {
                // The shared flag is cleared before tracking, so the failure path leaves it false
                // just as the success path does.
                CartNormalUpdateContract.updating.set(false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopFailure(mtopResponse);
                super.onResultError(mtopResponse, msg);
            }

            @Override
            public void onResultSuccess(JSONObject data) {
                CartNormalUpdateContract.updating.set(false);
                // As delete and update do, a Choice stash refreshes the mini cart cache instead of
                // running the regular cart price check.
                if ("true".equals(engine.getStashedObject(String.class,"isChoice"))) {
                    // Uses the raw response that onSuccess stored, not the parsed data.
                    PriceConsistencyManager.updateLastMiniCartResponse(mtopResponse);
                    String bizEntrance = engine.getStashedObject(String.class,"bizEntrance");
                    // A null or empty stashed bizEntrance falls back to "choice"; for example, a
                    // missing entrance gives updateCartData(data, "choice").
                    MiniCartDataCache.updateCartData(data,TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance);
                }
                else {
                    PriceConsistencyManager.checkCartPrice(mtopResponse, data, false);
                }
                // Here tracking and title injection run after the price or mini cart step; delete,
                // update and SKU change do them before it.
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopSuccess(engine, data);
                AgooPushReportUtil.injectNewTitle(engine, data);
                // The base listener is called last, after the flag is cleared and the response has
                // been recorded.
                super.onResultSuccess(data);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                    Object propertyObject) {
                // Only stores the raw response for the later price check or mini cart update; the
                // result callbacks carry the data.
                this.mtopResponse = mtopResponse;
            }
        };
        CartRequestInfo info = new CartRequestInfo(engine, this, requestListener, AriseTradeAction.ADD_WISH_LIST, component, bizParams);
        CartRepo.requestCartWithPool(info);

    }

}
