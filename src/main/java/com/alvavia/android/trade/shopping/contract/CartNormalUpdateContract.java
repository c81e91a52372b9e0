/*
 * Sends a plain cart update for one component, and also holds the static helpers and the shared
 * flag that the other cart contracts use. updateCart tries the CartRepo request lock, shows
 * loading, builds parameters with buildBizParams and queues a CartRequestInfo tagged DEFAULT. Its
 * listener keeps the raw MtopResponse, clears updating on either result, and on success tracks the
 * call, injects the title and then chooses between the mini cart cache refresh and the cart price
 * check. hasOrderTotalComponent gives the flag that every contract here except
 * ProceedCheckoutContract passes to its base constructor.
 */
package com.alvavia.android.trade.shopping.contract;

import android.text.TextUtils;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.trade.choice.MiniCartDataCache;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.priceconsistency.PriceConsistencyManager;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.contract.multiplerequest.CartRequestInfo;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class CartNormalUpdateContract extends AbsLazTradeContract<Component> {

    public CartNormalUpdateContract(LazTradeEngine engine) {
        // The base flag is fixed at construction from the engine's state at that moment.
        super(engine, hasOrderTotalComponent(engine));
    }

    @Override
    public final int getMonitorBiz() {
        // All contracts in this package return 11000 here; each returns a different
        // getMonitorPoint value.
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11003;
    }

    /**
     * A single static flag shared by all contract instances. Every result callback in this package
     * sets it to false, whether the request succeeded or failed.
     */
    public static AtomicBoolean updating = new AtomicBoolean(false);

    public final void updateCart(Component component) {

        // A refused lock makes updateCart a silent no-op: no loading is shown and no listener is
        // created.
        if (!CartRepo.tryAcquireRequestLock(2)) return;

        showLoading();

        HashMap<String,Object> bizParams = buildBizParams(engine);

        TradeContractListener requestListener = new TradeContractListener(true) {

            // Filled by onSuccess and read in onResultSuccess; it stays null unless onSuccess ran
            // first.
            private MtopResponse mtopResponse;

            @Override
            public void onResultError(MtopResponse mtopResponse, String msg) {
                // The flag is cleared before tracking and before the base handling, so a failure
                // does not leave it set.
                updating.set(false);
                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopFailure(mtopResponse);
                super.onResultError(mtopResponse, msg);
            }

            @Override
            public void onResultSuccess(JSONObject data) {

                updating.set(false);

                com.alvavia.android.trade.shopping.track.CartMtopTracker.trackMtopSuccess(engine, data);
                AgooPushReportUtil.injectNewTitle(engine, data);

                // Only the exact string "true" selects the mini cart path; a null or other stashed
                // value falls through to checkCartPrice.
                if ("true".equals(engine.getStashedObject(String.class,"isChoice"))) {
                    PriceConsistencyManager.updateLastMiniCartResponse(mtopResponse);
                    String bizEntrance = engine.getStashedObject(String.class,"bizEntrance");
                    // A null or empty bizEntrance is replaced by "choice".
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
                this.mtopResponse =mtopResponse;
            }
        };

        // DEFAULT marks a plain update, unlike the specific actions that the other contracts send.
        CartRequestInfo info = new CartRequestInfo(engine, this, requestListener, AriseTradeAction.DEFAULT, component, bizParams);

        CartRepo.requestCartWithPool(info);
    }

    /**
     * Copies up to three stashed strings (bizEntrance, fromPage, fromComponent) into a new map and
     * skips any that are null or empty. For example, bizEntrance "home" with an empty fromPage and
     * no fromComponent gives {bizEntrance=home}. With nothing stashed it returns an empty map,
     * never null.
     */
    public static HashMap<String, Object> buildBizParams(LazTradeEngine engine) {
        HashMap<String,Object> bizParams = new HashMap<>();

        String globalStartBizEntrance = engine.getStashedObject(String.class, "bizEntrance");
        if (!TextUtils.isEmpty(globalStartBizEntrance)) {
            bizParams.put("bizEntrance", globalStartBizEntrance);
        }
        String fromPage = engine.getStashedObject(String.class,"fromPage");
        if (!TextUtils.isEmpty(fromPage)) {
            bizParams.put("fromPage", fromPage);
        }
        String fromComponent = engine.getStashedObject(String.class,"fromComponent");
        if (!TextUtils.isEmpty(fromComponent)) {
            bizParams.put("fromComponent", fromComponent);
        }
        return bizParams;
    }

    /**
     * Returns true only when the Ultron context and CartRepo cart data are both non-null, the
     * isChoice stash is not "true", and the context output contains at least one
     * OrderTotalComponent. Each other case returns false.
     */
    public static boolean hasOrderTotalComponent(LazTradeEngine engine) {
        UltronContext context = engine.getUltronContext();
        if (context != null && CartRepo.getCartData() != null) {
            // A Choice stash forces false before the output is scanned at all.
            if ("true".equals(engine.getStashedObject(String.class,"isChoice"))) {
                return false;
            }
            List<Component> componentList = context.getOutput();
            // A null or empty output list ends the check with false.
            if (CollectionUtils2.isEmpty(componentList)) {
                return false;
            }
            // The scan stops at the first OrderTotalComponent it finds.
            for (Component component : componentList) {
                if (component instanceof OrderTotalComponent) {
                    return true;
                }
            }
        }
        return false;
    }

}
