/*
 * Finishes an add-to-cart click once the cart request answers. Each outcome first lets the base
 * listener run, then closes the loading dialog and the sku sheet, records a tracking event with
 * the server's message, and then shows feedback. The four fields are set at construction and are
 * read only by the two callbacks.
 */
package com.alvavia.android.trade.core.dinamic.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.cart.LazBasicAddCartListener;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.uikit.view.LoadingDialog;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Answer of the add-to-cart request started by {@link AddToCartEventHandler#addItemToCart}: the
 * loading dialog and the sku sheet close; on success the server's message is shown (after the fly
 * animation when the click asked for one), on failure its error message; both are tracked.
 */
final class AddToCartResultListener extends LazBasicAddCartListener {
    private final AddToCartEventHandler handler;
    private final LoadingDialog loadingDialog;
    private final ISkuPanelSheet skuPanelSheet;
    private final AddToCartInfo info;

    AddToCartResultListener(AddToCartEventHandler handler, LoadingDialog loadingDialog,
            ISkuPanelSheet skuPanelSheet, AddToCartInfo info) {
        this.handler = handler;
        this.loadingDialog = loadingDialog;
        this.skuPanelSheet = skuPanelSheet;
        this.info = info;
    }

    /**
     * Runs on both outcomes before any feedback, so no dialog stays open over the toast or
     * animation. The sku sheet is null when the click came without one.
     */
    private void closeDialogs() {
        try {
            loadingDialog.dismiss();
        } catch (Throwable ignore) {
            // the page is already gone
        }
        if (skuPanelSheet != null) {
            skuPanelSheet.dismiss();
        }
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        super.onResultSuccess(data);
        closeDialogs();
        // A null body leaves the message null, and it is passed on to tracking and feedback as it
        // is.
        String message = data != null ? data.getString("msgInfo") : null;
        AddToCartEventHandler.trackAddToCart("atc_clk_success", info, message, null);
        // Boolean.TRUE.equals treats a null flag as false, so only an explicit true plays the
        // animation. The callback carries the message to show after the animation.
        if (Boolean.TRUE.equals(info.isAnimation)) {
            AddToCartEventHandler.playFlyAnimation(handler, info, handler.new AddToCartAnimationCallback(message, info));
        } else {
            AddToCartEventHandler.showAddToCartToast(handler, message, info);
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        super.onResultError(mtopResponse, errTag);
        closeDialogs();
        // The server's message is used whenever a response exists, even when that message is
        // empty; errTag is used only when there is no response. Example: a response with an empty
        // message gives no toast.
        String message = mtopResponse != null ? mtopResponse.getRetMsg() : errTag;
        HashMap<String, String> params = new HashMap<>();
        if (mtopResponse != null) {
            params.put("code", mtopResponse.getRetCode());
            params.put("api", mtopResponse.getApi());
        }
        AddToCartEventHandler.trackAddToCart("atc_clk_failure", info, message, params);
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(LazGlobal.application, 0, 1, 0, message);
        }
    }
}
