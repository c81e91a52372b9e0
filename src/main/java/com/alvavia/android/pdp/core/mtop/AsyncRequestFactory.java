/*
 * Sends asynchronous detail requests for a group of shop items and writes the results back into
 * the caller's JSON object before handing that same object to the listener. Both request methods
 * check the input and login state, then build a params map with an asyncType and a JSON
 * requestParam. They turn it into a core Request through the page's request builder, copy its api,
 * version, method and body into a network Request, and start it. Response bodies arrive as
 * AsyncDataResponse; errors and system errors report failure with an empty message.
 */
package com.alvavia.android.pdp.core.mtop;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class AsyncRequestFactory {
    /**
     * Marks each shop item in data with its mini cart status. Requires a page context, a non-empty
     * data object and a logged-in user; otherwise it returns without calling the listener. Items
     * are matched by itemId, and the shopItem objects inside data are updated in place, so the
     * listener receives the caller's own object with added set on each matched item.
     */
    public static void requestMiniCartStatus(IPageContext pageContext, final JSONObject data, final AsyncRequestListener listener) {
        if (pageContext != null && data != null && !data.isEmpty()) {
            if (!LazAccountProvider.getInstance().isLoggedIn()) {
                return;
            }

            final JSONArray shopItems = data.getJSONArray("shopItems");

            // With no shopItems nothing is sent and the listener is never called.
            if (shopItems != null && !shopItems.isEmpty()) {


                Map<String, String> params = new HashMap<>();
                params.put("asyncType", "choiceMiniCart");
                params.put("userId", LazAccountProvider.getInstance().getUserId());

                JSONObject requestParam = new JSONObject();

                // Maps each itemId to its shop item so the response can be applied in place; with
                // a repeated itemId both ids go into itemList but only the later item is kept
                // here.
                final Map<String, JSONObject> stringObjectMap = new HashMap<>();
                final JSONArray itemList = new JSONArray();
                for (int i = 0; i < shopItems.size(); i++) {
                    final JSONObject shopItem = shopItems.getJSONObject(i);
                    final String itemId = shopItem.getString("itemId");
                    itemList.add(itemId);
                    stringObjectMap.put(itemId, shopItem);
                }

                requestParam.put("itemList", itemList);
                // requestParam travels as a JSON string, for example {"itemList":["101","102"]}
                // for two items.
                params.put("requestParam", requestParam.toJSONString());
                // The core request builder produces the api name, version, method and body; the
                // network Request below only copies them.
                IRequest request = pageContext.getPageContainer().getRequestBuilder().build("mtop.lazada.detail.async.cutover.arise", params);
                com.zalnotra.android.pdp.network.Request mRequest = new com.zalnotra.android.pdp.network.Request(request.getApiName(), request.getVersion());

                // An empty params map from the builder stops here with a log entry and no listener
                // callback.
                if (CollectionUtils2.isEmpty(request.getParams())) {
                    AppLogger.e("AsyncRequestFactory", "params is null");
                    return;
                }
                mRequest.setMethod(request.getMethodEnum());
                mRequest.setRequestParamsString(request.getData());
                mRequest.setResponseClass(AsyncDataResponse.class).setListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // Only an AsyncDataResponse body is read; any other body, or a null data
                        // object, ends without a callback.
                        if (baseOutDo instanceof AsyncDataResponse) {
                            AsyncDataResponse response = (AsyncDataResponse) baseOutDo;
                            AppLogger.debug("AsyncRequestFactory", "onSuccess: " + response.getData());
                            final JSONObject responseData = response.getData();
                            if (responseData != null) {
                                final JSONObject dataJO = responseData.getJSONObject("data");
                                final JSONArray miniCartStatusList = dataJO.getJSONArray("miniCartStatusList");
                                for (int i1 = 0; i1 < miniCartStatusList.size(); i1++) {
                                    final JSONObject miniCartStatus = miniCartStatusList.getJSONObject(i1);
                                    final String itemId = miniCartStatus.getString("itemId");
                                    final JSONObject shopItem = stringObjectMap.get(itemId);
                                    if (shopItem != null) {
                                        AppLogger.debug("AsyncRequestFactory", "onSuccess: update status " + itemId + ":" + miniCartStatus.getString("status"));
                                        // The status string is stored under added on the caller's
                                        // shop item, e.g. an entry {itemId: "101", status: "true"}
                                        // sets added to "true" on item 101; statuses for unknown
                                        // ids are ignored.
                                        shopItem.put("added", miniCartStatus.getString("status"));
                                    }
                                }
                                AppLogger.debug("AsyncRequestFactory", "onSuccess: updated data " + data.toJSONString());
                                listener.onSuccess(data);
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        AppLogger.e("AsyncRequestFactory", "onError: ");
                        // Failure carries an empty message, so the caller only learns that the
                        // request failed.
                        if (listener != null) {
                            listener.onFailure("");
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        AppLogger.e("AsyncRequestFactory", "onSystemError: ");
                        if (listener != null) {
                            listener.onFailure("");
                        }
                    }
                }).startRequest();
            }
        }

    }

    /**
     * Fetches promotion texts for the selected shop items and copies them into data. Needs a page
     * context and a non-empty data object. A guest user gets noLoginBottomBarText copied into
     * bottomBarText and an immediate onSuccess without any request.
     */
    public static void requestCartPromotion(IPageContext pageContext, final JSONObject data, final AsyncRequestListener listener) {
        if (pageContext != null && data != null && !data.isEmpty()) {
            if (!LazAccountProvider.getInstance().isLoggedIn()) {
                data.put("bottomBarText", data.getString("noLoginBottomBarText"));
                listener.onSuccess(data);
                return;
            }

            final JSONArray shopItems = data.getJSONArray("shopItems");

            // Without shopItems the method returns and no callback is made.
            if (shopItems != null && !shopItems.isEmpty()) {


                Map<String, String> params = new HashMap<>();
                params.put("asyncType", "cartPromotion");

                JSONObject requestParam = new JSONObject();
                requestParam.put("activityId", data.getString("activityId"));
                requestParam.put("type", data.getString("type"));

                final JSONArray array = new JSONArray();
                for (int i = 0; i < shopItems.size(); i++) {
                    // Only JSONObject entries whose thisItem or defaultSelect is the string true
                    // are sent; others are skipped.
                    if (shopItems.get(i) instanceof JSONObject) {
                        final JSONObject shopItem = (JSONObject) shopItems.get(i);
                        if ("true".equals(shopItem.getString("thisItem")) || "true".equals(shopItem.getString("defaultSelect"))) {
                            final JSONObject itemRequest = new JSONObject();
                            itemRequest.put("itemId", shopItem.getString("itemId"));
                            itemRequest.put("skuId", shopItem.getString("skuId"));
                            String quantity = shopItem.getString("quantity");
                            // A missing or empty quantity is sent as 1; example: {itemId: a,
                            // skuId: s, thisItem: true} becomes {itemId: a, skuId: s, quantity:
                            // 1}.
                            if (TextUtils.isEmpty(quantity)) {
                                quantity = "1";
                            }
                            itemRequest.put("quantity", quantity);
                            array.add(itemRequest);
                        }
                    }
                }
                // If no item qualifies, the request still goes out with an empty items array.
                requestParam.put("items", array);

                params.put("requestParam", requestParam.toJSONString());
                IRequest request = pageContext.getPageContainer().getRequestBuilder().build("mtop.lazada.detail.async.cutover.arise", params);
                com.zalnotra.android.pdp.network.Request mRequest = new com.zalnotra.android.pdp.network.Request(request.getApiName(), request.getVersion());

                // Same early exit as the mini cart request: empty params mean no request and no
                // callback.
                if (CollectionUtils2.isEmpty(request.getParams())) {
                    AppLogger.e("AsyncRequestFactory", "params is null");
                    return;
                }
                mRequest.setMethod(request.getMethodEnum());
                mRequest.setRequestParamsString(request.getData());
                mRequest.setResponseClass(AsyncDataResponse.class).setListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (baseOutDo instanceof AsyncDataResponse) {
                            AsyncDataResponse response = (AsyncDataResponse) baseOutDo;
                            AppLogger.info("AsyncRequestFactory", "onSuccess: " + response.getData());
                            final JSONObject responseData = response.getData();
                            if (responseData != null) {
                                // asyncSuccess must be Boolean true; a missing flag counts as
                                // false.
                                final boolean asyncSuccess = Boolean.TRUE.equals(responseData.getBoolean("asyncSuccess"));
                                final JSONObject responseJO = responseData.getJSONObject("data");
                                if (asyncSuccess) {
                                    // Texts are copied only when the response data has a
                                    // bottomBarText key; otherwise data goes to the listener
                                    // unchanged.
                                    if (responseJO != null && responseJO.containsKey("bottomBarText")) {
                                        String bottomBarText = responseJO.getString("bottomBarText");
                                        data.put("bottomBarText", bottomBarText);
                                        // a non-empty atcBottomBarText replaces bottomBarText
                                        String atcBottomBarText = responseJO.getString("atcBottomBarText");
                                        if (!TextUtils.isEmpty(atcBottomBarText)) data.put("bottomBarText", atcBottomBarText);

                                        // Price texts are copied as returned, so a missing key
                                        // stores null in data.
                                        data.put("discountPriceText", responseJO.getString("discountPriceText"));
                                        data.put("originalPriceText", responseJO.getString("originalPriceText"));
                                    }
                                    if (listener != null) {
                                        listener.onSuccess(data);
                                    }
                                } else {
                                    // On a failed call the listener hears back only when msgInfo
                                    // is present; otherwise no callback is made.
                                    if (responseJO != null && responseJO.containsKey("msgInfo")) {
                                        listener.onFailure(responseJO.getString("msgInfo"));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        AppLogger.e("AsyncRequestFactory", "onError: ");
                        if (listener != null) {
                            listener.onFailure("");
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        AppLogger.e("AsyncRequestFactory", "onSystemError: ");
                        if (listener != null) {
                            listener.onFailure("");
                        }
                    }
                }).startRequest();
            }
        }

    }

    /**
     * Response type passed to setResponseClass; getData exposes its data field, which the success
     * handlers read for the result.
     */
    public static class AsyncDataResponse extends BaseOutDo {

        public JSONObject data;

        @Override
        public JSONObject getData() {
            return data;
        }

    }

    /**
     * Callback for both requests: onSuccess gets the caller's own data object after changes,
     * onFailure a message that may be empty.
     */
    public interface AsyncRequestListener {
        void onSuccess(JSONObject data);

        void onFailure(String message);
    }
}
