/*
 * Builds and sends the cart's Ultron Mtop requests through the inherited dataSource: querying the
 * cart, listing a seller's vouchers and updating one cart component, plus handing back cached
 * submit data without a network call. The cart query and the update both tag the request with
 * ultronVersion 4.1 and pass it through trimRequestParams, which strips client-only keys from the
 * JSON strings held in clientCache and bizParams before sending.
 */
package com.alvavia.android.trade.shopping.ultron;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.core.ultron.AriseTradeUltronEngine;
import com.alvavia.android.trade.shopping.structure.CartRepo;

import java.util.Map;
import java.util.Set;

public final class CartUltronService extends AriseTradeUltronEngine {
    public CartUltronService() {
        super();
    }

    public final void queryCart(Bundle params, AbsUltronRemoteListener listener) {
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.carts.ultron.query.arise", "1.0");
        request.addRequestParam("ultronVersion", "4.1");
        // Each Bundle entry becomes a string request param; getString gives null for a non-String
        // value, which is then sent as an empty string rather than skipped.
        if (params != null && !params.isEmpty()) {
            Set<String> set = params.keySet();
            for (String key : set) {
                String value = params.getString(key);
                if (value == null) {
                    value = "";
                }
                request.addRequestParam(key, value);
            }
        }
        request.sessionSensitive = true;
        // Passing true also drops multiOperation from clientCache, which the update path keeps.
        trimRequestParams(request, true);
        dataSource.sendRequest(request, listener);
    }

    public final void queryVoucherList(String targetSellerId, AbsUltronRemoteListener listener) {
        JSONObject params = e_2.b("sellerId", targetSellerId, "page", "2");
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.promotion.seller.voucher.list.arise", "3.0");
        // Unlike the cart calls, this request gets no ultronVersion, no sessionSensitive flag and
        // no trimming.
        request.setRequestParams(params);
        dataSource.sendRequest(request, listener);
    }
    /**
     * Edits the request's params in place and does nothing when there are none. The substring
     * check only decides whether to parse, so a value that merely contains "selectIds" still
     * triggers a parse, after which only the top-level key is removed and the object is
     * re-serialized. A parse failure or other error is logged and swallowed, leaving any change
     * already made to clientCache in place while bizParams stays untouched.
     */
    public static void trimRequestParams(UltronMtopRequest request, boolean multiOperation) {
        JSONObject remoteParams = request.getRequestParams();
        if (remoteParams == null) {
            return;
        }
        try {
            String clientCache = remoteParams.getString("clientCache");
            if (!TextUtils.isEmpty(clientCache) && clientCache.contains("selectIds")) {
                JSONObject converted = JSON.parseObject(clientCache);
                if (converted != null) {
                    converted.remove("selectIds");
                    if (multiOperation) {
                        converted.remove("multiOperation");
                    }
                    remoteParams.put("clientCache", converted.toJSONString());
                }
            }

            String bizParams = remoteParams.getString("bizParams");
            if (!TextUtils.isEmpty(bizParams) && bizParams.contains("firstAddItems")){
                JSONObject converted = JSON.parseObject(bizParams);
                if (converted != null) {
                    converted.remove("firstAddItems");
                    remoteParams.put("bizParams", converted.toJSONString());
                }
            }
        } catch (Throwable e) {
            AppLogger.error("AriseCartUltronService", null, e);
        }
    }

    public final void queryCartSubmitData(AbsUltronRemoteListener listener) {
        JSONObject cartPreloadData = dataSource.getCartSubmitData();
        // Answers synchronously on the caller's thread with no request: missing cached data
        // becomes an empty object, and ultronVersion is put into whatever object is passed on.
        if (cartPreloadData == null) {
            cartPreloadData = new JSONObject();
        }
        cartPreloadData.put("ultronVersion", "4.1");
        listener.onResultSuccess(cartPreloadData);
    }

    public final void updateCartItem(AriseTradeAction action, Component component, Map params, CartRepo.CacheUltronRemoteListener listener) {
        // A null component returns without notifying the listener.
        if (component == null) return;
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.carts.ultron.update.cutover.arise", "1.0");
        // The operation tag is written into the component's own fields, which sendComponentRequest
        // receives; actions not listed leave any earlier operation value as it is.
        switch (action) {
            case MANAGEMENT_DELETE:
            case DELETE_ITEM:
                component.getFields().put("operation", "delete");
                break;
            case CHECK_CHANGED_ITEM:
                component.getFields().put("operation", "checkbox");
                break;
            case ADD_WISH_LIST:
                component.getFields().put("operation", "wishlist");
                break;
            case CHANGE_SKU:
                component.getFields().put("operation", "changeSku");
                break;
            case WISH_ITEM_ADD_CART:
                component.getFields().put("operation", "cart");
                break;
            default:
                break;
        }
        if (params != null) {
            Set<String> setKey = params.keySet();
            for (String key : setKey) {
                // Each value is cast to String, so a non-String value in params throws
                // ClassCastException here.
                request.addRequestParam(key, (String) params.get(key));
            }
        }
        request.addRequestParam("ultronVersion", "4.1");
        trimRequestParams(request, false);
        dataSource.sendComponentRequest(request, component, listener);
    }
}
