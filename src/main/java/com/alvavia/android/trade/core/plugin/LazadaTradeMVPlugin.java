/*
 * Connects web-page actions to native cart, checkout, delivery slot, payment and mini-cart flows.
 * execute normalises mContext, then hands each known action name to one private handler. Most
 * handlers parse JSON params and act through a local broadcast, a static store or a provider
 * singleton. They then answer the callback with success or error and log failures through
 * reportException. The mini-cart handlers fill in a default bizEntrance of "choice". Opening or
 * adding to the mini cart first stores a weak reference to the web view in MiniCartDataCache. The
 * cart service provider is created on first use and kept for each plugin instance.
 */
package com.alvavia.android.trade.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.uc.d_2;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.taobao.windvane.jsbridge.JsBridgePlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.ResultUtils;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.AriseMiniCartAddListener;
import com.alvavia.android.compat.provider.MiniCartDataCallback;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.trade.choice.MiniCartDataCache;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

import app.config.RomFeatures;
import deliveryslot.DeliverySlotStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * wv event handler
 */
@WxWvComponent(
        bundleName = "ariseandroid_trade",
        key = "LAWVTradeEventHandler"
)
public class LazadaTradeMVPlugin extends JsBridgePlugin {
    /**
     * Action names a page passes to execute; each is matched to exactly one handler.
     */
    private static final String ACTION_CART_CHANGED = "onCartChanged";
    private static final String ACTION_GET_CART_SELECTED_ITEMS = "getCartSelectedItems";
    private static final String ACTION_BUY_NOW = "openCheckout";
    private static final String ACTION_FORCE_REFRESH_CART = "reloadCart";
    private static final String ACTION_FORCE_REFRESH_CART_WHEN_RETURN = "reloadCartWhenReturn";
    private static final String ACTION_GET_DELIVERY_SCHEDULE_PARAMS = "getDeliveryScheduleParam";
    private static final String ACTION_SET_DELIVERY_SCHEDULE_SELECTION = "setDeliveryScheduleSelection";
    private static final String ACTION_CLOSE_BOTTOM_SHEET_H5_CONTAINER = "closeCurrentBottomSheet";

    private static final String ACTION_UPDATE_PAYMENT_METHODS = "updatePaymentMethods";
    private static final String ACTION_UPDATE_PAYMENT_STATUS = "updatePaymentStatus";

    private static final String ACTION_ADD_TO_MINI_CART = "addToMiniCart";
    private static final String ACTION_OPEN_MINI_CART = "openMiniCart";
    private static final String ACTION_MINI_CART_CHECKOUT = "checkoutMiniCart";
    private static final String ACTION_MINI_CART_GET_DATA = "getMiniCartUltronData";

    /**
     * Null until getCartServiceProvider first runs; that method creates it and then reuses it.
     */
    private LazCartServiceProvider cartServiceProvider;

    /**
     * params are ignored; success is reported once the broadcast is sent, not once any sheet has
     * closed.
     */
    private void closeBottomSheetH5Container(String params, WVCallBackContext callback){
        try {
            Intent intent = new Intent("laz_action_close_current_bottom_sheet");
            // Sent through the application-wide LocalBroadcastManager, so only receivers
            // registered in this process get it.
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            callback.success();
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_CLOSE_BOTTOM_SHEET_H5_CONTAINER, e.getMessage());
        }
    }

    /**
     * page defaults to "checkout", which reads the "shipping" slot store, while "deliveryInfo"
     * reads "delivery". For example, {"deliveryId":"d1"} reads the shipping slot for d1. Any other
     * page leaves content null.
     */
    private void getDeliveryScheduleParams(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String page = jsonObject.getString("page");
            if(TextUtils.isEmpty(page)) {
                page = "checkout";
            }
            String deliveryId = jsonObject.getString("deliveryId");
            String content = null;
            if("checkout".equals(page)) {
                content = DeliverySlotStore.getSlotContent(mContext, "shipping", deliveryId);
            } else if("deliveryInfo".equals(page)) {
                content = DeliverySlotStore.getSlotContent(mContext, "delivery", deliveryId);
            }
            // Both an unknown page and a store lookup that returns null end here as an error.
            if(content == null) {
                callback.error();
                reportException(ACTION_GET_DELIVERY_SCHEDULE_PARAMS, "schedule slot content is null");
            } else {
                callback.success(content);
            }
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_GET_DELIVERY_SCHEDULE_PARAMS, e.getMessage());
        }
    }

    /**
     * With a null callback nothing is done. Empty or unparseable params fall back to an empty
     * object, so the request carries at least bizEntrance "choice".
     */
    private void getMiniCartData(String params, WVCallBackContext callback){
        if (callback != null) {
            JSONObject paramsObj = new JSONObject();
            // Created before the provider call and captured by it; the reply is sent only from
            // onSuccess, as {"ret":"success","miniCartUltronData":...}.
            JSONObject resultData = ResultUtils.jsonOf("ret", "success");
            try {
                if (!TextUtils.isEmpty(params)) {
                    paramsObj = JSON.parseObject(params);
                }
            } catch (Throwable e) {
            }
            // An existing bizEntrance key is kept whatever its value; only a missing key gets
            // "choice".
            if (!paramsObj.containsKey("bizEntrance")){
                paramsObj.put("bizEntrance","choice");
            }

            MiniCartProvider.getInstance().getMiniCartData(mContext, paramsObj, new MiniCartDataCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    resultData.put("miniCartUltronData", jsonObject);
                    callback.success(resultData.toJSONString());
                }
            });
        }
    }

    private void onCartCountChanged(String params, WVCallBackContext callback) {
        try {
            // Unparseable params throw here and end in callback.error plus a report.
            JSONObject jsonObject = JSON.parseObject(params);
            // A true "isRedmart" selects the Redmart count refresh; false or missing refreshes the
            // general count.
            if (jsonObject.containsKey("isRedmart") && jsonObject.getBooleanValue("isRedmart")) {
                getCartServiceProvider().refreshCartCountForRedmart();
            } else {
                getCartServiceProvider().refreshCartCount();
            }

            // Stored through RomFeatures, the same class getCartSelectedItems later reads
            // firstAddItems from; an empty value leaves the stored one unchanged.
            if (!TextUtils.isEmpty(jsonObject.getString("firstAddItems"))) {
                RomFeatures.setFirstAddItems(jsonObject.getString("firstAddItems"));
            }
            callback.success();
            // Runs after the reply and asks for a refresh on return with no scroll target.
            RomFeatures.requestRefreshOnReturn(null,null);
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_CART_CHANGED, e.getMessage());
        }
    }

    private void onForceRefreshCart(String params, WVCallBackContext callback) {
        try {
            String scrollTo = "";
            // Null params skip parsing, so the broadcast goes out with no scroll extra.
            if (params != null) {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject != null && jsonObject.containsKey("scrollTo")) {
                    scrollTo = jsonObject.getString("scrollTo");
                }
            }
            Intent intent = new Intent("laz_cart_force_fresh");
            // Only a non-empty scrollTo is attached; for example, {"scrollTo":"c1"} adds the extra
            // with value c1.
            if (!TextUtils.isEmpty(scrollTo)) {
                intent.putExtra("laz_refresh_scroll_to_component_id", scrollTo);
            }
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            callback.success();
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_FORCE_REFRESH_CART, e.getMessage());
        }
    }

    /**
     * Parses scrollTo like onForceRefreshCart but defers the refresh through RomFeatures instead
     * of broadcasting now; failures are not passed to reportException.
     */
    private void onForceRefreshCartWhenReturn(String params, WVCallBackContext callback) {
        try {
            String scrollTo = "";
            if (params != null) {
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject != null && jsonObject.containsKey("scrollTo")) {
                    scrollTo = jsonObject.getString("scrollTo");
                }
            }
            RomFeatures.requestRefreshOnReturn(null,scrollTo);
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    /**
     * Sends no reply through callback. Every param is copied as a string over the default type
     * "channel", so a page value for "type" replaces it; unparseable params leave only the
     * defaults.
     */
    private void openMiniCart(String params, WVCallBackContext callback){
        // A weak reference lets the web view be collected after its page closes.
        MiniCartDataCache.webViewRef = new WeakReference<>(mWebView);
        HashMap<String,String> exParams = HashMapFactory.mapOf("type", "channel");
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsObj = JSON.parseObject(params);
                for (String key : paramsObj.keySet()) {
                    exParams.put(key,paramsObj.getString(key));
                }
            }
        } catch (Throwable e) {
        }
        if (!exParams.containsKey("bizEntrance")){
            exParams.put("bizEntrance","choice");
        }
        // mContext is the Activity when execute unwrapped it, and otherwise whatever context the
        // plugin holds.
        MiniCartProvider.getInstance().openMiniCart(mContext, exParams);
    }

    /**
     * msg comes from e.getMessage() at most call sites and may be null; the error is tagged with
     * the key LAWVTradeEventHandler and the action name.
     */
    private void reportException(String action, String msg) {
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError("LAWVTradeEventHandler",
                action,
                msg);
        d_2.a(this.mWebView, jsApiError, jsApiError);
    }

    private void setDeliveryScheduleSelection(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String page = jsonObject.getString("page");
            if(TextUtils.isEmpty(page)) {
                page = "checkout";
            }
            // A missing "userCancel" means a normal selection.
            boolean userCancel = jsonObject.containsKey("userCancel") ? jsonObject.getBoolean("userCancel") : false;
            // On cancel, a checkout page sends the shipping slot action and every other page,
            // known or not, sends the logistics action, each with only the cancel flag set.
            if(userCancel) {
                //user cancel slot selection, jump to previous
                if("checkout".equals(page)) {
                    Intent intent = new Intent("laz_action_shipping_delivery_slot_changed");
                    intent.putExtra("laz_action_param_user_cancel", true);
                    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("laz_action_logistics_delivery_instruction_changed");
                    intent.putExtra("laz_action_param_user_cancel", true);
                    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                }
            } else {
                // Without cancel, only "checkout" and "deliveryInfo" broadcast the id and slot;
                // any other page sends nothing yet still reports success.
                String deliveryId = jsonObject.getString("deliveryId");
                String selectedSlot = jsonObject.getString("selectedSlot");
                if("checkout".equals(page)) {
                    Intent intent = new Intent("laz_action_shipping_delivery_slot_changed");
                    intent.putExtra("laz_action_param_user_cancel", false);
                    intent.putExtra("laz_action_param_delivery_id", deliveryId);
                    intent.putExtra("laz_action_param_selected_slot", selectedSlot);
                    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                } else if("deliveryInfo".equals(page)) {
                    Intent intent = new Intent("laz_action_logistics_delivery_instruction_changed");
                    intent.putExtra("laz_action_param_user_cancel", false);
                    intent.putExtra("laz_action_param_delivery_id", deliveryId);
                    intent.putExtra("laz_action_param_selected_slot", selectedSlot);
                    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                }
            }
            // Reached on both the cancel and the selection paths, whether or not a broadcast was
            // sent.
            callback.success();
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_SET_DELIVERY_SCHEDULE_SELECTION, e.getMessage());
        }
    }

    /**
     * The same jsonObject, including the defaulted bizEntrance, is read again in the result
     * listener to pick which cache entry to drop.
     */
    private void addToMiniCart(String params, WVCallBackContext callback){
        MiniCartDataCache.webViewRef = new WeakReference<>(mWebView);
        JSONObject jsonObject = JSON.parseObject(params);
        if (!jsonObject.containsKey("bizEntrance")){
            jsonObject.put("bizEntrance","choice");
        }
        MiniCartProvider.getInstance().addToMiniCart(mContext, jsonObject, true, new AriseMiniCartAddListener() {
            @Override
            public void onResultSuccess(JSONObject result) {
                // Cached data for this entrance is dropped on every result, whatever ret holds,
                // and before the callback check.
                MiniCartDataCache.removeData(jsonObject.getString("bizEntrance"));
                if (callback != null) {
                    Objects.toString(result);
                    // A ret of "success" maps to success and "failure" to error; any other ret
                    // leaves the callback unanswered.
                    if (TextUtils.equals("success", result.getString("ret"))){
                        callback.success(result.toJSONString());
                    } else if (TextUtils.equals("failure", result.getString("ret"))){
                        callback.error(result.toJSONString());
                    }
                }
            }
        });
    }

    /**
     * Parses like getMiniCartData and defaults bizEntrance to "choice", then starts checkout; no
     * reply is sent through callback.
     */
    private void checkoutMiniCart(String params, WVCallBackContext callback){
        JSONObject paramsObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(params)) {
                paramsObj = JSON.parseObject(params);
            }
        } catch (Throwable e) {
        }
        if (!paramsObj.containsKey("bizEntrance")){
            paramsObj.put("bizEntrance","choice");
        }
        MiniCartProvider.getInstance().checkoutMiniCart(mContext, paramsObj);
    }

    /**
     * Reads the "main" entry of the cart client cache; empty fields are left out, so with nothing
     * cached the reply is "{}".
     */
    private void getCartSelectedItems(String params, WVCallBackContext callback) {
        try {
            String clientCache = null;
            Map<String, String> cacheMap = CartPresenter.getClientCacheMap();
            if(cacheMap != null) {
                // A null cache map leaves clientCache null, and it is then left out of the reply.
                clientCache = cacheMap.get("main");
            }
            String firstAddItems = RomFeatures.getFirstAddItems();
            JSONObject jsonObject = new JSONObject();
            if(!TextUtils.isEmpty(clientCache)) {
                jsonObject.put("clientCache", clientCache);
            }
            if(!TextUtils.isEmpty(firstAddItems)) {
                jsonObject.put("firstAddItems", firstAddItems);
            }
            callback.success(jsonObject.toJSONString());
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_GET_CART_SELECTED_ITEMS, e.getMessage());
        }
    }

    private void onDirectlyBuy(String params, WVCallBackContext callback) {
        try {
            // The raw params string is passed on unparsed with the source tag
            // "h5.jsbridge.directBuy"; success means only that the call returned without throwing.
            getCartServiceProvider().openShippingTool(mContext, params, "h5.jsbridge.directBuy");
            callback.success();
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_BUY_NOW, e.getMessage());
        }
    }

    private void updatePaymentMethods(String params, WVCallBackContext callback) {
        try {
            // params go into the broadcast as the raw string, unparsed.
            AppUtils.sendPaymentMethodsUpdateBroadcast(params);
            callback.success();
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_UPDATE_PAYMENT_METHODS, e.getMessage());
        }
    }

    private void updatePaymentStatus(String params, WVCallBackContext callback) {
        try {
            // Same pattern as updatePaymentMethods, but with the submit-shipping broadcast.
            AppUtils.sendPaymentSubmitShippingBroadcast(params);
            callback.success();
        } catch (Throwable e) {
            callback.error();
            reportException(ACTION_UPDATE_PAYMENT_STATUS, e.getMessage());
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Runs before dispatch on every call, so handlers pass the Activity rather than the
        // wrapper to providers and stores.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }

        if (ACTION_CART_CHANGED.equals(action)) {
            onCartCountChanged(params, callback);
            return true;
        }

        if (ACTION_GET_CART_SELECTED_ITEMS.equals(action)) {
            getCartSelectedItems(params, callback);
            return true;
        }

        if (ACTION_BUY_NOW.equals(action)) {
            onDirectlyBuy(params, callback);
            return true;
        }

        if (ACTION_FORCE_REFRESH_CART.equals(action)) {
            onForceRefreshCart(params, callback);
            return true;
        }

        if (ACTION_FORCE_REFRESH_CART_WHEN_RETURN.equals(action)) {
            onForceRefreshCartWhenReturn(params, callback);
            return true;
        }

        if (ACTION_GET_DELIVERY_SCHEDULE_PARAMS.equals(action)) {
            getDeliveryScheduleParams(params, callback);
            return true;
        }

        if (ACTION_SET_DELIVERY_SCHEDULE_SELECTION.equals(action)) {
            setDeliveryScheduleSelection(params, callback);
            return true;
        }

        if (ACTION_CLOSE_BOTTOM_SHEET_H5_CONTAINER.equals(action)) {
            closeBottomSheetH5Container(params, callback);
            return true;
        }

        if (ACTION_UPDATE_PAYMENT_METHODS.equals(action)) {
            updatePaymentMethods(params, callback);
            return true;
        }

        if (ACTION_UPDATE_PAYMENT_STATUS.equals(action)) {
            updatePaymentStatus(params, callback);
            return true;
        }

        if (ACTION_ADD_TO_MINI_CART.equals(action)) {
            addToMiniCart(params, callback);
            return true;
        }

        if (ACTION_OPEN_MINI_CART.equals(action)) {
            openMiniCart(params, callback);
            return true;
        }

        if (ACTION_MINI_CART_CHECKOUT.equals(action)) {
            checkoutMiniCart(params, callback);
            return true;
        }

        if (ACTION_MINI_CART_GET_DATA.equals(action)) {
            getMiniCartData(params, callback);
            return true;
        }

        // Returning false tells the bridge that this plugin does not handle the action.
        return false;
    }

    public LazCartServiceProvider getCartServiceProvider() {
        // Created lazily with no locking; later calls on the same plugin reuse it.
        if (cartServiceProvider == null) {
            cartServiceProvider = new LazCartServiceProvider();
        }
        return cartServiceProvider;
    }
}
