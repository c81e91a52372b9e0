/*
 * Default listener for order engine requests. On either outcome it hides the loading indicator of
 * the engine's page, and on an error it also shows a toast. Both callbacks do nothing when the
 * engine is null or its context is no longer alive, so no UI work reaches a page that is gone.
 */
package com.zalnotra.android.order_manager.core.ultron;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zaldelio.android.R;

import mtopsdk.mtop.domain.MtopResponse;

public class LazOMMtopListener extends AbsUltronRemoteListener {

    OrderDinamicEngine engine;

    public LazOMMtopListener(OrderDinamicEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {
        // The engine's trade page must be an OrderTradeFragment, or the cast below throws.
        if (null != engine && engine.isContextAlive()) {
            ((OrderTradeFragment) engine.getTradePage()).dismissLoading();

            // The toast text is the response's retMsg, or the default string resource when there
            // is no response. s is the error type.
            ErrorToastHelper.showErrorToast(engine.getContext(), s,
                    mtopResponse == null ? engine.getContext().getString(
                            R.string.laz_om_mtop_error_default_message)
                            : mtopResponse.getRetMsg());
        }
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        if (null != engine && engine.isContextAlive()) {
            ((OrderTradeFragment) engine.getTradePage()).dismissLoading();
        }
    }

}
