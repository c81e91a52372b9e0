/*
 * Fetches the cart's submit data and moves on to checkout. proceedCheckout shows loading and asks
 * CartUltronService.queryCartSubmitData for the data, using ProceedCheckoutListener. On success
 * the listener dismisses loading, dispatches a CHECKOUT cart update carrying the stashed
 * isSecondaryPage value, and then hands the data to TradeRouter.proceed. Unlike the cart
 * contracts, it takes no request lock and passes true to its base constructor.
 */
package com.alvavia.android.trade.shopping.contract;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.MiniCartActivity;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class ProceedCheckoutContract extends AbsLazTradeContract<Void> {

    public ProceedCheckoutContract(LazTradeEngine engine) {
        super(engine, true);
    }

    @Override
    public final int getMonitorBiz() {
        return 11000;
    }

    @Override
    public final int getMonitorPoint() {
        return 11008;
    }

    public final void proceedCheckout() {
        showLoading();

        CartUltronService cartUltronService = engine.getUltron(CartUltronService.class);

        // A new listener instance is created for each checkout call.
        cartUltronService.queryCartSubmitData(new ProceedCheckoutListener());

    }

    class ProceedCheckoutListener extends TradeContractListener {

        @Override
        public void onResultSuccess(JSONObject data) {
            dismissLoading();

            JSONObject stashObject = new JSONObject();
            // The stashed value is copied into the event as it is, null included.
            stashObject.put("isSecondaryPage",engine.getStashedObject(Boolean.class,"isSecondaryPage"));
            CartUpdateManager.dispatchCartUpdate("cart", AriseTradeAction.CHECKOUT.desc, stashObject);

            // The router is told whether this engine runs inside MiniCartActivity, so that it can
            // handle a mini cart checkout differently.
            boolean isFromMiniCart = engine.getContext() instanceof MiniCartActivity;
            engine.getRouter(TradeRouter.class).proceed(engine, data, isFromMiniCart);
        }

    }

}
