/*
 * Keeps mini-cart JSON in memory for the whole process, in three static maps (cart, shipping,
 * promotion), each keyed by a string. Writers put data in and readers fetch it by the same key,
 * while removeData drops a key from all three maps at once. Cart updates are also pushed to a
 * referenced web view and handed to the mini-cart provider's service after being stored. A local
 * broadcast with the sign-out action empties all three maps.
 */
package com.alvavia.android.trade.choice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.zalnotra.android.common.LazGlobal;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public final class MiniCartDataCache {

    /**
     * Raw maps, but the methods here only ever put JSONObject values, which is what lets the
     * getters cast without checks.
     */
    private static HashMap cartData;
    private static HashMap shippingData;
    private static HashMap promotionData;
    /**
     * Set from outside and held weakly, so the cache does not keep a web view alive; updates reach
     * JS only while it is set and not yet collected.
     */
    public static WeakReference<IWVWebView> webViewRef;

    static {
        cartData = new HashMap();
        shippingData = new HashMap();
        promotionData = new HashMap();
        // Drop all cached data when the user signs out
        IntentFilter filter = new IntentFilter();
        // Registered once, when the class loads, with LazGlobal.application as the context; the
        // receiver is never unregistered.
        filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                            MiniCartDataCache.clearAll();
                        }
                    }
                }, filter);
    }

    public static JSONObject getCartData(String key) {
        return (JSONObject) cartData.get(key);
    }

    public static JSONObject getPromotionData(String promotionKey) {
        return (JSONObject) promotionData.get(promotionKey);
    }

    public static JSONObject getShippingData(String shippingKey) {
        return (JSONObject) shippingData.get(shippingKey);
    }

    /**
     * Returns false for a missing key, a null value or an empty object, so a stored {} counts as
     * no cart data.
     */
    public static boolean hasCartData(String key) {
        return cartData.get(key) != null && !((JSONObject) cartData.get(key)).isEmpty();
    }

    public static void clearAll() {
        cartData.clear();
        shippingData.clear();
        promotionData.clear();
    }

    /**
     * The three maps share one key space, so one key clears the matching cart, shipping and
     * promotion entries together.
     */
    public static void removeData(String key) {
        cartData.remove(key);
        shippingData.remove(key);
        promotionData.remove(key);
    }

    public static void updateCartData(JSONObject data, String key) {
        Objects.toString(data);
        // Stored before anyone is notified, so a listener that reads getCartData(key) sees the new
        // value; the web view gets the whole object as a JSON string under the event name
        // miniCartData.
        cartData.put(key, data);
        WeakReference<IWVWebView> weakReference = webViewRef;
        if (weakReference != null && weakReference.get() != null) {
            WVStandardEventCenter.postNotificationToJS(
                    webViewRef.get(), "miniCartData", data.toJSONString());
        }
        MiniCartProvider.getInstance().getService().parseCartData(key, data);
    }

    public static void putPromotionData(JSONObject data, String promotionKey) {
        promotionData.put(promotionKey, data);
    }

    public static void putShippingData(JSONObject data, String shippingKey) {
        shippingData.put(shippingKey, data);
    }
}
