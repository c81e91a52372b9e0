/*
 * Opens a SKU panel screen through a navigation URL carrying the item, sku, two serialized
 * parameter maps and a per-instance taskId, then listens for local broadcasts about that panel.
 * Every broadcast action name is built from a fixed event key plus the taskId, so the receiver
 * only matches events tagged with this delegate's id. The inner receiver turns each event into a
 * SkuPanelCallback call. The release event unregisters the receiver and clears the listener
 * through detach. Events that arrive while no listener is set are dropped.
 */
package com.zalnotra.android.sku;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.nav.Dragon;
import com.taobao.highway.JsonFieldReader;

import java.util.HashMap;

/**
 * A class for integrating SKU module
 */
public final class SkuPanelDelegate {


    /**
     * Set by setListener and cleared by detach; every receiver branch checks it for null, so
     * events after release or before setListener do nothing.
     */
    private SkuPanelCallback listener;
    private Context context;
    /**
     * Created anew on each open call and registered with the local broadcast manager of the same
     * context that detach later uses to unregister it.
     */
    private SkuPanelReceiver receiver;
    /**
     * Millisecond timestamp taken at construction; sent to the panel as the taskId query parameter
     * and mixed into every broadcast action name this delegate registers for and compares against.
     */
    private String taskId;

    /**
     * Static helper called by the receiver on the release event; unregistering must use the same
     * context's LocalBroadcastManager that open registered with.
     */
    static void detach(SkuPanelDelegate delegate) {
        if (delegate.receiver != null) {
            LocalBroadcastManager.getInstance(delegate.context).unregisterReceiver(delegate.receiver);
        }
        delegate.listener = null;
    }

    /**
     * Returns an empty string when serialization throws, so open still appends the transparent
     * parameter instead of failing.
     */
    public static String toJsonString(HashMap map) {
        String param = "";
        try {
            param = JSON.toJSONString(map);
        } catch (Exception e) {
            AppLogger.e("SkuPanelDelegate", "getTransparentParamsJson error " + e.toString());
        }
        return param;
    }

    public SkuPanelDelegate(Context context) {
        this.context = context;
        this.taskId = String.valueOf(System.currentTimeMillis());
    }

    public final void setListener(SkuPanelCallback listener) {
        this.listener = listener;
    }

    /**
     * Call this method to open the sku panel
     */

    public final void open(String itemId, String skuId, HashMap tpMap, HashMap utMap) {
        // A null or empty itemId logs and returns before any navigation or receiver registration
        // happens.
        if (TextUtils.isEmpty(itemId)) {
            AppLogger.e("SkuPanelDelegate", "itemId is null");
            return;
        }
        String url =
                "shopapp://native.m.shop.example/skuPanelContainer?closeAnim=true";
        Dragon dragon = Dragon.fromUrl(context, url);
        dragon.appendQueryParameter("itemId", itemId);
        dragon.appendQueryParameter("skuId", skuId);
        dragon.appendQueryParameter("scene", "lazlive_fans_room"); // liveroom
        dragon.appendQueryParameter("transparent_mtop_param", toJsonString(tpMap));
        dragon.appendQueryParameter("transparent_ut_param", toJsonString(utMap));
        dragon.appendQueryParameter("taskId", taskId);
        dragon.start();
        // Registration comes after the panel is started; the filter lists the same six event keys
        // the receiver dispatches on.
        receiver = new SkuPanelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Each action is built with buildActionName from the event key and taskId, the same call
        // the receiver repeats when comparing, so both sides must keep using it.
        intentFilter.addAction(JsonFieldReader.buildActionName("SKU_PANEL_CONFIRM", taskId));
        intentFilter.addAction(JsonFieldReader.buildActionName("SKU_PANEL_ERROR", taskId));
        intentFilter.addAction(JsonFieldReader.buildActionName("SKU_PANEL_POP_CANCEL", taskId));
        intentFilter.addAction(JsonFieldReader.buildActionName("SKU_PANEL_RELEASE", taskId));
        intentFilter.addAction(JsonFieldReader.buildActionName("SKU_PANEL_ADDTOCART_RESULT", taskId));
        intentFilter.addAction(JsonFieldReader.buildActionName("SKU_PANEL_CLOSE_BUTTON_RESULT", taskId));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        // Passing 0, 0 turns off the activity transition animation; a non-Activity context skips
        // this step.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Inner (non-static) class so it can read the outer taskId and listener and pass the outer
     * instance to detach.
     */
    final class SkuPanelReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            AppLogger.e("SkuPanelDelegate", "action:" + action);
            // Each branch rebuilds the expected action name and compares with TextUtils.equals,
            // which tolerates a null action; an action matching no branch is ignored.
            if (TextUtils.equals(action, JsonFieldReader.buildActionName("SKU_PANEL_POP_CANCEL", taskId))) {
                if (listener != null) {
                    listener.cancel();
                }
            } else if (TextUtils.equals(action, JsonFieldReader.buildActionName("SKU_PANEL_RELEASE", taskId))) { // release
                // After this runs the receiver is unregistered and listener is null, so no further
                // callbacks reach the caller.
                SkuPanelDelegate.detach(SkuPanelDelegate.this);
            } else if (TextUtils.equals(action, JsonFieldReader.buildActionName("SKU_PANEL_ERROR", taskId))) { // error
                String errorCode = intent.getStringExtra("errorCode");
                String errorMessage = intent.getStringExtra("errorMessage");
                if (listener != null) {
                    listener.onError();
                }
            } else if (TextUtils.equals(action, JsonFieldReader.buildActionName("SKU_PANEL_CONFIRM", taskId))) { // confirmed
                String itemId = intent.getStringExtra("itemId");
                String skuId = intent.getStringExtra("skuId");
                long quantity = intent.getLongExtra("quantity", 1);
                String actionName = intent.getStringExtra("action");

                if (listener != null) {
                    // Passes the string extra under "action" to onConfirm; it is null when the
                    // broadcast omits that extra.
                    listener.onConfirm(actionName);
                }
            } else if (TextUtils.equals(action, JsonFieldReader.buildActionName("SKU_PANEL_ADDTOCART_RESULT", taskId))) { // addToCart result
                boolean isSuccessful = intent.getBooleanExtra("isSuccessful", false);
                String msgInfo = intent.getStringExtra("msgInfo");
                if (listener != null && listener instanceof SkuPanelCallback) {
                    listener.showAddToCartResult(isSuccessful, msgInfo);
                }
            } else if (TextUtils.equals(action, JsonFieldReader.buildActionName("SKU_PANEL_CLOSE_BUTTON_RESULT", taskId))) {
                if (listener != null && listener instanceof SkuPanelCallback) {
                    listener.onCloseButton();
                }
            }
        }
    }
}
