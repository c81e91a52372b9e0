/*
 * Handles the "purchase" action from a WindVane JS bridge. It parses the JSON argument, builds and
 * validates a PurchaseModel, and opens an AriseSkuPanel sheet. When the panel delivers a SKU
 * result, PurchaseResultHandler serializes it under the key "detail" and answers the JS callback.
 * execute claims only the "purchase" action. Empty or invalid arguments return without ever
 * answering the callback.
 */
package com.zalnotra.android.sku.arise.plugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import mtopsdk.mtop.domain.MtopResponse;

@WxWvComponent(
        key = "LAWVPurchase",
        bundleName = "lazada_purchase")
public class ArisePurchaseWVPlugin extends b_2 {

    private static final String ACTION_PURCHASE = "purchase";

    private void handlePurchase(String args, final WVCallBackContext callbackContext) {
        // Empty arguments return at once, and the JS callback is never invoked.
        if (TextUtils.isEmpty(args)) return;

        Context context = mWebView.getContext();

        // Malformed JSON makes fastjson throw here, and nothing in this method catches it.
        JSONObject reqParam = JSON.parseObject(args);
        // Each missing key falls back to a default: "" for strings, 1 for quantity, false for
        // isSingleSku.
        String itemId = reqParam.containsKey("itemId") ? reqParam.getString("itemId") : "";
        String skuId = reqParam.containsKey("skuId") ? reqParam.getString("skuId") : "";
        String shopId = reqParam.containsKey("shopId") ? reqParam.getString("shopId") : "";
        long quantity = reqParam.containsKey("quantity") ? reqParam.getLong("quantity") : 1;
        // Because setScene is always called, the builder's "PDP" default never applies here: a
        // request without "scene" sets "" and then fails isInvalid.
        String scene = reqParam.containsKey("scene") ? reqParam.getString("scene") : "";
        boolean isSingleSku = reqParam.containsKey("isSingleSku") ? reqParam.getBoolean("isSingleSku") : false;

        PurchaseModel.PurchaseModelBuilder builder = new PurchaseModel.PurchaseModelBuilder();
        builder.setItemId(itemId);
        builder.setSkuId(skuId);
        builder.setShopId(shopId);
        builder.setSingleSku(isSingleSku);
        builder.setQuantity(quantity);
        builder.setScene(scene);
        // The activity is recorded only when the web view's context is an Activity; otherwise the
        // model has no activity reference.
        if (context instanceof Activity) {
            builder.setActivity((Activity) context);
        }
        PurchaseModel purchaseModel = new PurchaseModel(builder);

        // The model is invalid when itemId or scene is empty; that request is logged and dropped
        // with no answer to the callback.
        final boolean isModelInValid = purchaseModel.isInvalid();
        if (isModelInValid) {
            ScreenUtils2.logInfo("invalid request");
            return;
        }

        AriseSkuPanel.Builder sheetBuilder = new AriseSkuPanel.Builder();
        // The caller's scene goes to setFrom, while setScene always receives the constant
        // "purchase".
        sheetBuilder.setFrom(purchaseModel.getScene());
        sheetBuilder.setItemId(purchaseModel.getItemId());
        sheetBuilder.setSkuId(purchaseModel.getSkuId());
        sheetBuilder.setScene(ACTION_PURCHASE);

        // Only onSkuResult acts; every other panel event is ignored, so the JS side hears nothing
        // about show, dismiss or request errors.
        sheetBuilder.setSkuPanelListener(new SkuPanelListener() {
            @Override
            public final void onShow() {
            }

            @Override
            public final void onDismiss() {
            }

            @Override
            public final void onSkuResult(SkuPanelResult result) {
                // Each result gets a fresh handler, and with it a fresh result object, so payloads
                // from earlier results do not carry over.
                PurchaseResultHandler purchaseResultHandler = new PurchaseResultHandler(callbackContext);
                purchaseResultHandler.sendResult(result);
            }

            @Override
            public final void onSheetReady(SkuPanelResult result, ISkuPanelSheet sheet) {
            }

            @Override
            public final void onRequestError(MtopResponse response) {
            }

            @Override
            public final void onMessage(String errorMessage) {
            }
        });
        // The panel is built on mContext, not on the web view context read above, and shown
        // right after build.
        AriseSkuPanel sheet = sheetBuilder.build(mContext);
        sheet.show();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning true marks the action as handled; any other action returns false and is left
        // to other handlers.
        if (ACTION_PURCHASE.equals(action)) {
            // 面板购买
            handlePurchase(params, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * An inner class that holds the callback context it answers and one result object it fills
     * before sending.
     */
    public final class PurchaseResultHandler {
        private WVCallBackContext callbackContext;
        private static final String mainKey = "detail";
        private m_2 wvResult;

        public PurchaseResultHandler(WVCallBackContext context) {
            this.callbackContext = context;
            wvResult = new m_2();
        }

        /**
         * Sends the panel result to the JS callback, as success or as error
         * depending on the result.
         */
        public final void sendResult(SkuPanelResult provided) {
            try {
                if (provided.isSuccess()) {
                    // The result is written to JSON text and parsed back, so whatever fields
                    // fastjson serializes from it become a JSONObject stored under "detail".
                    // Success goes out through i, anything else through d.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(provided));
                    wvResult.a(jsonObject, mainKey);
                    callbackContext.i(wvResult);
                } else {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(provided));
                    wvResult.a(jsonObject, mainKey);
                    callbackContext.d(wvResult);
                }
            } catch (Exception e) {
                // Any exception ends here, including a null result failing at isSuccess, and the
                // callback gets c() with no payload.
                callbackContext.c();
            }
        }
    }
}
