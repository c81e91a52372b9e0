/*
 * Exposes a purchase method to Weex JavaScript that opens a SKU selection panel and reports the
 * user's result back. The params string is parsed into item id, SKU id and extra params, and a
 * panel built with source "purchase" is shown. Only onSkuResult does anything: it wraps the result
 * as JSON with a "ret" status and a "detail" copy of the result, then invokes the JS callback. If
 * params are empty or fail validation, no panel opens and the callback is never invoked.
 */
package com.zalnotra.android.sku.arise.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.design.dialog.LazBottomDialog;
import com.zalnotra.android.sku.arise.SkuPanelBuilder;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.log.SkuLog;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import mtopsdk.mtop.domain.MtopResponse;

@WxWvComponent(key = "LazPurchase", bundleName = "lazada_purchase")
public class ArisePurchaseModule extends WXModule {
    /**
     * Status strings put under the "ret" key of the callback payload.
     */
    private static final String SUCCESS = "WX_SUCCESS";
    private static final String FAIL = "WX_FAILED";

    @JSMethod
    public void purchase(String params, final JSCallback callback) {

        // Empty params end the call silently, without even the log line used for invalid requests.
        if (!TextUtils.isEmpty(params)) {
            final Context context = mWXSDKInstance.getContext();
            PurchaseParams purchaseParams = PurchaseParamsParser.parse(context, params);
            if (purchaseParams != null && !purchaseParams.isInvalid()) {
                SkuPanelBuilder.create().setItemId(purchaseParams.getItemId()).setSkuId(purchaseParams.getSkuId())
                        .setExtraParams(purchaseParams.getExtraParams()).setFrom("purchase")
                        .setListener(new SkuPanelListener() {
                            @Override
                            public void onRequestError(MtopResponse response) {

                            }

                            @Override
                            public void onSkuResult(SkuPanelResult result) {
                                // A new sender is created for each result, holding the callback
                                // captured from this call.
                                new PurchaseResultSender(callback).sendResult(result);
                            }

                            @Override
                            public void onSheetReady(SkuPanelResult result, ISkuPanelSheet sheetView) {

                            }

                            @Override
                            public void onMessage(String jsonObject) {

                            }

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onShow() {

                            }
                        }).build(context).show();
            } else {
                SkuLog.log("invalid request");
            }
        }
    }

    /**
     * Turns a SkuPanelResult into the JSON payload expected by the JS side.
     */
    public final class PurchaseResultSender {

        private JSCallback callback;

        public PurchaseResultSender(JSCallback callback) {
            this.callback = callback;
        }

        public final void sendResult(SkuPanelResult result) {

            try {
                JSONObject json;
                // The two branches build the same payload and differ only in the "ret" value.
                if (result.isSuccess()) {
                    json = new JSONObject();
                    // Serializing to a string and parsing it back nests the result as a JSONObject
                    // rather than as a Java object.
                    json.put("detail", JSON.parseObject(JSON.toJSONString(result)));
                    json.put("ret", SUCCESS);
                } else {
                    json = new JSONObject();
                    json.put("detail", JSON.parseObject(JSON.toJSONString(result)));
                    json.put("ret", FAIL);
                }
                callback.invoke(json);
            } catch (Exception exception) {
                // Any exception during conversion still answers the JS side, but with null instead
                // of a payload.
                callback.invoke(null);
            }
        }
    }
}
