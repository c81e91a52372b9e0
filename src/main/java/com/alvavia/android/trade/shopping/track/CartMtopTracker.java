/*
 * Reports the outcome of the cart's mtop call as a "cart" tracking event. On success it also pulls
 * the tracking point out of the response's root component and stashes it on the engine under
 * autoUtTrackInfo. CartTracker.fillAutoUtInfo later merges that stash into cart events sent with
 * the same engine.
 */
package com.alvavia.android.trade.shopping.track;

import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class CartMtopTracker {

    /**
     * A null response sends nothing; otherwise the ret code and message go out as error_code and
     * error_msg.
     */
    public static void trackMtopFailure(MtopResponse response) {
        if (response == null) return;
        HashMap<String, String> params = HashMapFactory.newMap("result", "fail");
        params.put("error_code", response.getRetCode());
        params.put("error_msg", response.getRetMsg());
        TradeTracker.sendTrack("cart", "/arise_trade.cart.mtop.api", params);
    }

    public static void trackMtopSuccess(LazTradeEngine tradeEngine, com.alibaba.fastjson.JSONObject mtopResponseJsonObject) {
        // Without a response body or its data object nothing is sent, not even the success event.
        if (mtopResponseJsonObject == null) return;
        com.alibaba.fastjson.JSONObject dataJsonObject = mtopResponseJsonObject.getJSONObject("data");
        if (dataJsonObject == null) return;
        HashMap<String, String> params = HashMapFactory.newMap("result", "success");
        // Only the first key that starts with root_ and whose object has tag root is used, and the
        // loop breaks there whether or not it had a tracking point. If no such key is found, the
        // event carries only result=success.
        for (String key : dataJsonObject.keySet()) {
            if (!key.startsWith("root_")) continue;
            com.alibaba.fastjson.JSONObject rootJsonObject = dataJsonObject.getJSONObject(key);
            if (rootJsonObject == null || !TextUtils.equals(rootJsonObject.getString("tag"), "root")) continue;
            com.alibaba.fastjson.JSONObject trackingJsonObject = SafeJsonUtil.getValue(rootJsonObject, com.alibaba.fastjson.JSONObject.class, "fields", "trackingPoint");
            if (trackingJsonObject != null && !trackingJsonObject.isEmpty()) {
                for (String trackingKey: trackingJsonObject.keySet()) {
                    params.put(trackingKey, trackingJsonObject.getString(trackingKey));
                }
                // Stored in two places: in the chameleon's mutable data, which needs the engine to
                // be a TradeSilkRoadEngine, and in the engine stash that fillAutoUtInfo reads.
                HashMap<String, Object> stash = new HashMap<>();
                stash.put("autoUtTrackInfo", trackingJsonObject);
                ((TradeSilkRoadEngine)tradeEngine).getChameleon().updateMutableData("", stash);
                tradeEngine.stashObject(trackingJsonObject, "autoUtTrackInfo");
            }
            break;
        }
        TradeTracker.sendTrack("cart", "/arise_trade.cart.mtop.api", params);
    }
}
