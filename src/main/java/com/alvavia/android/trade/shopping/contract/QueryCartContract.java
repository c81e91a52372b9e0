/*
 * Runs a cart query for one trade engine and renders the result. handleCartCacheRender first takes
 * the CartRepo request lock, then renders preloaded cart data the first time it sees an engine and
 * page pair. It shows loading unless a refresh can use cached data, then sends the network query.
 * The inner listener takes the response: on success it checks prices, filters and renders through
 * handleQuerySuccess and tells the caller's listener; on error it dismisses loading and may route
 * to login.
 */
package com.alvavia.android.trade.shopping.contract;

import android.os.Bundle;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.alvavia.android.trade.shopping.track.CartMtopTracker;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * Cart data query.
 */
public class QueryCartContract extends AbsLazTradeContract<Bundle> {

    /**
     * Static and shared by all instances; holds keys from buildCacheKey, so preload data is
     * rendered only once per engine and page kind.
     */
    private static Set<String> initializedKeys = Collections.synchronizedSet(new HashSet<>());

    private boolean showLoading;

    private boolean flagRefresh;

    private AbsUltronRemoteListener remoteListener;

    /**
     * The second super argument turns on non-blocking loading only when blocking is not forced and
     * the engine has an order total component; for example isForceBlockingLoading=true always
     * gives false.
     */
    public QueryCartContract(TradeSilkRoadEngine silkRoadEngine, boolean showLoading, boolean isForceBlockingLoading, boolean flagRefresh, AbsUltronRemoteListener remoteListener) {
        super(silkRoadEngine, !isForceBlockingLoading && CartNormalUpdateContract.hasOrderTotalComponent(silkRoadEngine));
        a_2.c("QueryCartContract", "isForceBlockingLoading: " + isForceBlockingLoading + " isNonBlockingLoading: " + CartNormalUpdateContract.hasOrderTotalComponent(silkRoadEngine));
        this.showLoading = showLoading;
        this.flagRefresh = flagRefresh;
        this.remoteListener = remoteListener;
    }

    /**
     * Renders queried cart data.
     *
     * @param dataJson cart data
     * @param source   where the data comes from
     */
    public final void handleQuerySuccess(JSONObject dataJson, String source) {
        a_2.c("QueryCartContract", "cartQuerySuccess:" + source);

        // Any exception from tracking, filtering or rendering is caught and logged here, so a
        // failed render never reaches the caller; dismissLoading and the 11002 event are then
        // skipped.
        try {
            CartMtopTracker.trackMtopSuccess(engine, dataJson);
            AgooPushReportUtil.injectNewTitle(engine, dataJson);
            FilterResult result = engine.filter(dataJson);
            engine.onFilterSegments(result);

            dismissLoading();

            engine.getEventCenter().postEvent(TrackEvent.Builder.create(getMonitorBiz(), 11002).build());

        } catch (Exception e) {
            a_2.o("QueryCartContract", "CartQueryListener---e:" + e.getMessage() + "---dataJson:" + dataJson, e);
        }
    }

    public final void handleCartCacheRender(Bundle bundle) {
        // If the lock with id 1 is not granted, nothing happens at all: no preload render, no
        // loading and no query.
        if (!CartRepo.tryAcquireRequestLock(1)) {
            return;
        }

        // The key is built again on the next line after the check; both calls give the same value
        // for an unchanged stash.
        boolean isInitQuery = !initializedKeys.contains(buildCacheKey());
        a_2.c("QueryCartContract", "handleCartCacheRenderData isInitQuery " + isInitQuery + " isFlagRefresh " + flagRefresh);
        JSONObject cartData = CartRepo.getCartData();
        if (isInitQuery) {
            initializedKeys.add(buildCacheKey());
            if (cartData != null) {
                handleQuerySuccess(cartData, "preload");
                a_2.c("QueryCartContract", "handleCartCacheRenderData cartData" );
            }
        }
        // Loading is suppressed only when flagRefresh is set and cached data exists; otherwise
        // showLoading decides.
        if (!(flagRefresh && cartData != null)) {
            //存在缓存数据则不进行loading
            if (showLoading) {
                showLoading();
            }
        }


        boolean isLocalCacheValid = false;
        // The local render counts as usable only when the Ultron output holds at least two entries
        // and CartRepo's cartCacheValid flag is also true.
        if (engine.getUltronContext() != null && engine.getUltronContext().getOutput() != null && engine.getUltronContext().getOutput().size() >= 2) {
            isLocalCacheValid = true;
        }

        isLocalCacheValid = CartRepo.cartCacheValid.get() && isLocalCacheValid;

        // isLocalCacheValid reaches the listener as its fromCache flag.
        CartRepo.sendCartQuery(engine, bundle, new CartQueryListener(isLocalCacheValid));
    }

    /**
     * Example: a stashed isSecondaryPage of TRUE gives "secondary_" plus the engine hash; FALSE or
     * nothing stashed gives "tab_" plus the hash.
     */
    private String buildCacheKey() {
        Boolean isSecondaryPage = engine.getStashedObject(Boolean.class, "isSecondaryPage");
        return (isSecondaryPage != null && isSecondaryPage ? "secondary_" : "tab_") + engine.hashCode();
    }

    @Override
    public int getMonitorBiz() {
        return 11000;
    }

    @Override
    public int getMonitorPoint() {
        return 11001;
    }


    /**
     * Whether to show Loading while querying.
     *
     * @param showLoading whether loading is shown
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }


    class CartQueryListener extends TradeContractListener {

        /**
         * Filled by onSuccess and read later in onResultSuccess for the price check; it stays null
         * if onSuccess has not run first.
         */
        private MtopResponse mtopResponse;
        /**
         * @param fromCache whether valid locally cached data is already rendered
         */
        public CartQueryListener(boolean fromCache) {
            super(fromCache);
        }

        @Override
        public void onResultSuccess(JSONObject dataJson) {
            // The shared updating flag is cleared on both the success and error paths so other
            // updates are not held back.
            CartNormalUpdateContract.updating.set(false);
            PriceConsistencyManager.checkCartPrice(mtopResponse, dataJson, true);
            QueryCartContract.this.handleQuerySuccess(dataJson, "normal");
            if( remoteListener != null){
                remoteListener.onResultSuccess(dataJson);
            }
        }



        @Override
        public void onResultError(MtopResponse mtopResponse, String errorInfo) {
            super.onResultError(mtopResponse, errorInfo);
            CartNormalUpdateContract.updating.set(false);
            QueryCartContract.this.dismissLoading();

            CartMtopTracker.trackMtopFailure(mtopResponse);

            // On a session-invalid error it opens the login page with request code 101, but only
            // if the engine still has a context.
            if (ErrorConstant.isSessionInvalid(errorInfo)) {
                if (QueryCartContract.this.engine.getContext() != null) {
                    QueryCartContract.this.engine.getRouter(TradeRouter.class).navigateForResult(101, "zaldelio://native.m.zaldelio.com/login?bizScene=cart", QueryCartContract.this.engine.getContext());
                }
            }
            // The caller's listener is told last, after this contract has finished its own error
            // handling.
            if( remoteListener != null){
                remoteListener.onResultError(mtopResponse,errorInfo);
            }
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            this.mtopResponse = mtopResponse;
        }
    }
}
