/*
 * Declares cart access: starting a pre-request and reading simple and render data; @Keep keeps it
 * through code shrinking.
 */
package com.zaldelio.android.silkroad.foundation.protocol.trade;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public interface IMRVTradeService {
    String ACTION_CART_CACHE_DATA_UPDATE = "CartCacheDataUpdate";
    void startCartPreRequest();

    CartSimpleData getCartSimpleData();

    JSONObject getCartRenderData();
}
