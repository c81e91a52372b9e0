/*
 * Queries the mini cart for a trade page engine. It first fills bizEntrance and the stashed
 * fromPage and fromComponent into the request Bundle. Cached cart data for the entrance is
 * filtered straight into the engine's segments. Otherwise a cart query runs, and its listener
 * caches the response, filters it and hands it to the engine. Loading appears only when the
 * showLoading flag is set and is dismissed on every completion path; a session-invalid error opens
 * login for result.
 */
package com.alvavia.android.trade.choice;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.structure.AriseCartPageStructure;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * 查询minicart的工具
 */
public class QueryMiniCartContract extends AbsLazTradeContract<Bundle> {

    /**
     * Read on each queryMiniCart call, so setShowLoading affects later queries only.
     */
    private boolean showLoading;

    public QueryMiniCartContract(TradeSilkRoadEngine engine, boolean showLoading) {
        super(engine, false);
        this.showLoading = showLoading;
    }

    @Override
    public int getMonitorBiz() { return 11000; }

    @Override
    public int getMonitorPoint() { return 11001; }

    /**
     * Mutates the given Bundle. bizEntrance becomes "choice" when empty. The stashed fromPage and
     * fromComponent are copied in only when the Bundle lacks the key and the stashed value is
     * non-empty.
     */
    public final void queryMiniCart(Bundle bundle) {
        if (showLoading) showLoading();
        String bizEntrance = bundle.getString("bizEntrance");
        bizEntrance = TextUtils.isEmpty(bizEntrance) ? "choice" : bizEntrance;
        bundle.putString("bizEntrance", bizEntrance);
        String fromPage = engine.getStashedObject(String.class, "fromPage");
        if (!bundle.containsKey("fromPage") && !TextUtils.isEmpty(fromPage)) {
            bundle.putString("fromPage", fromPage);
        }
        String fromComponent = engine.getStashedObject(String.class, "fromComponent");
        if (!bundle.containsKey("fromComponent") && !TextUtils.isEmpty(fromComponent)) {
            bundle.putString("fromComponent", fromComponent);
        }
        // The cached path skips the network, so no price response is recorded and no success track
        // event is posted.
        if (MiniCartDataCache.hasCartData(bizEntrance)) {
            AriseCartPageStructure pageStructure =
                    (AriseCartPageStructure)engine.filter(
                            MiniCartDataCache.getCartData(bizEntrance));
            engine.onFilterSegments(pageStructure);
            dismissLoading();
        }
        else {
            engine
                    .getUltron(CartUltronService.class).queryCart(bundle,
                    new CartQueryListener(bizEntrance));
        }
    }

    class CartQueryListener extends TradeContractListener {

        private String bizEntrance;
        /**
         * Set in onSuccess before the base implementation runs; until then it is null.
         */
        private MtopResponse mtopResponse;

        public CartQueryListener(String bizEntrance) {
            this.bizEntrance = bizEntrance;
        }

        @Override
        public void onResultSuccess(JSONObject jsonObject) {
            PriceConsistencyManager.updateLastMiniCartResponse(mtopResponse);
            // The cache is written before filtering, so a later queryMiniCart for the same
            // entrance takes the cached path.
            MiniCartDataCache.updateCartData(jsonObject, bizEntrance);
            AgooPushReportUtil.injectNewTitle(engine, jsonObject);
            AriseCartPageStructure pageStructure =
                    (AriseCartPageStructure)engine.filter(jsonObject);
            engine.onFilterSegments(pageStructure);
            dismissLoading();
            // Posts a track event with point 11002 under this contract's monitor biz, after the
            // page segments are updated.
            engine.getEventCenter().postEvent(
                    TrackEvent.Builder.create(getMonitorBiz(), 11002).build());
        }

        @Override
        public void onResultError(MtopResponse response, String message) {
            super.onResultError(response, message);
            dismissLoading();
            // On an invalid session, and only while the engine still has a context, the login page
            // opens for result with request code 101 and the cart scene.
            if (ErrorConstant.isSessionInvalid(message)) {
                if (engine.getContext() != null) {
                    engine.getRouter(TradeRouter.class).startForResult(
                            101,
                            "shopapp://native.m.shop.example/login?bizScene=cart", engine.getContext());
                }
            }
        }

        @Override
        public void onSuccess(int seqNo, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                              Object o) {
            this.mtopResponse = mtopResponse;
            super.onSuccess(seqNo, mtopResponse, baseOutDo, o);
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
