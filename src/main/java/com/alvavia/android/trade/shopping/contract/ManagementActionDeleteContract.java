/*
 * Sends a delete request for the items held by a management component and handles the reply.
 * deleteManagedItems tries the CartRepo request lock, shows loading, builds stashed parameters
 * through CartNormalUpdateContract.buildBizParams and queues a CartRequestInfo tagged
 * MANAGEMENT_DELETE. The listener stores the raw MtopResponse from onSuccess and clears the shared
 * updating flag on both paths. Unlike the other cart contracts it has no Choice branch: success
 * always runs the cart price check, then tracks the call and injects the title.
 */
package com.alvavia.android.trade.shopping.contract;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.contract.multiplerequest.CartRequestInfo;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class ManagementActionDeleteContract extends AbsLazTradeContract<ManagementComponent> {

    public ManagementActionDeleteContract(LazTradeEngine engine) {
        // The flag is evaluated once, at construction.
        super(engine, CartNormalUpdateContract.hasOrderTotalComponent(engine));
    }

    @Override
    public final int getMonitorBiz() {
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11009;
    }

    public final void deleteManagedItems(ManagementComponent component) {

        // If the lock is refused nothing follows: no loading is shown and no request is sent.
        if (!CartRepo.tryAcquireRequestLock(2)) return;

        showLoading();

        HashMap<String, Object> bizParams = CartNormalUpdateContract.buildBizParams(engine);

        TradeContractListener requestListener = new TradeContractListener(true) {

            // Read by checkCartPrice on success; it is null if onSuccess has not run.
            private MtopResponse mtopResponse;

            @Override
            public void onResultError(MtopResponse mtopResponse, String msg) {
                // The shared flag is cleared on failure as well, before tracking and the base
                // handling.
                CartNormalUpdateContract.updating.set(false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopFailure(mtopResponse);
                super.onResultError(mtopResponse, msg);
            }

            @Override
            public void onResultSuccess(JSONObject data) {
                CartNormalUpdateContract.updating.set(false);
                // Runs whatever the isChoice stash holds, because this listener never reads it.
                PriceConsistencyManager.checkCartPrice(mtopResponse, data, false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopSuccess(engine, data);
                AgooPushReportUtil.injectNewTitle(engine, data);
                super.onResultSuccess(data);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                    Object propertyObject) {
                // Stores the response only; the parsed result arrives through onResultSuccess.
                this.mtopResponse = mtopResponse;
            }
        };

        CartRequestInfo info = new CartRequestInfo(engine, this, requestListener,
                AriseTradeAction.MANAGEMENT_DELETE, component, bizParams);

        CartRepo.requestCartWithPool(info);
    }
}
