/*
 * Collects item prices at different points of a purchase and hands "from"/"to" price pairs to a
 * PriceMonitorService found through ServiceLocator. All state is static and shared across the app.
 * It consists of the cart items queued by a force-refresh broadcast, the last cart and mini-cart
 * responses, and the decoded checkout price info. For the cart, the queued items become "from" and
 * checkCartPrice builds "to" from a mini-cart submit result. For checkout, updateCheckoutPriceInfo
 * must first decode a non-empty string; checkCheckoutPrice then adds "to", saves the result and
 * clears it. A sign-out broadcast resets every piece of state, and buildItemPriceInfo is the
 * shared extractor for components tagged "item".
 */
package com.alvavia.android.trade.core.priceconsistency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.util.JsonObjectHelper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.monitor.PriceMonitorService;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Every member is static, so all callers share one set of pending prices and responses.
 */
public final class PriceConsistencyManager {
    /**
     * The pending "from" entries for the cart check. Broadcasts append to it; it is replaced with
     * a new empty array on sign-out or after a successful cart save.
     */
    private static JSONArray cartPriceItems = new JSONArray();
    /**
     * Set by updateCheckoutPriceInfo and nulled by checkCheckoutPrice after a save, so each
     * decoded info is saved at most once.
     */
    private static JSONObject checkoutPriceInfo;
    /**
     * Recorded on every checkCartPrice call; buildCartPriceInfo uses it for the trace id when
     * isMiniCart is false.
     */
    private static MtopResponse lastCartResponse;
    private static MtopResponse lastMiniCartResponse;

    static {
        // Runs once, when the class is first loaded, and registers a local receiver on the
        // application context for the two actions below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        filter.addAction("laz_cart_force_fresh_when_return");
        LocalBroadcastManager.getInstance(LazGlobal.application)
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        String action;
                        // Sign-out drops pending cart items, both stored responses and the
                        // checkout info, so no price data carries over to the next user.
                        if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                            action = "ACTION_AUTH_SIGN_OUT";
                            cartPriceItems = new JSONArray();
                            lastCartResponse = null;
                            clearLastMiniCartResponse();
                            checkoutPriceInfo = null;
                        }
                        else if ("laz_cart_force_fresh_when_return".equals(intent.getAction())) {
                            action = "LAZ_ACTION_CART_FORCE_REFRESH_WHEN_RETURN";
                            // Only a JSONObject stored under "extraInfo" is queued. Missing extras
                            // or any other type only log the action name.
                            Bundle extras = intent.getExtras();
                            if (extras != null) {
                                Serializable extraInfo = extras.getSerializable("extraInfo");
                                if (extraInfo instanceof JSONObject) {
                                    JSONObject jsonObj = (JSONObject) extraInfo;
                                    cartPriceItems.add(jsonObj);
                                    AppLogger.log("PriceConsistencyManager", action + "\n" + jsonObj);
                                }
                            }
                        }
                        else {
                            // Other actions return before the final log line.
                            return;
                        }
                        AppLogger.log("PriceConsistencyManager", action);
                    }
                }, filter);
    }

    /**
     * Returns null when no monitor service is found or the engine is null. Otherwise it gathers
     * the selected ItemComponents from the engine's output, stamps each one with the trace id and
     * scene "cart", wraps the list under "from" and returns the service's encoding. An empty or
     * missing output still yields an encoded {"from": []}.
     */
    public static String buildCartPriceInfo(LazTradeEngine lazTradeEngine, boolean isMiniCart) {
        MtopResponse mtopResponse;
        PriceMonitorService monitorService = ServiceLocator.getService(PriceMonitorService.class);
        if (monitorService == null || lazTradeEngine == null) {
            return null;
        }

        if (isMiniCart) {
            mtopResponse = PriceConsistencyManager.lastMiniCartResponse;
        } else {
            mtopResponse = PriceConsistencyManager.lastCartResponse;
        }

        JSONArray items = new JSONArray();

        if (lazTradeEngine.getUltronContext() != null) {
            List<Component> components = lazTradeEngine.getUltronContext().getOutput();
            if (!CollectionUtils2.isEmpty(components)) {
                // The trace id is taken once, from the mini-cart or cart response chosen above,
                // and is shared by every item in this call.
                String eagleeyeId = androidx.savedstate.AppUtils.getEagleEyeTraceId(mtopResponse);
                for (Component component : components) {
                    if (component instanceof ItemComponent) {
                        ItemComponent item = (ItemComponent) component;
                        if (item.isSelected()) {
                            // Components whose data is not tagged "item" give null and are
                            // skipped.
                            JSONObject itemInfo = buildItemPriceInfo(item.getComponentData());
                            if (itemInfo != null) {
                                itemInfo.put("eagleeyeId", eagleeyeId);
                                itemInfo.put("scene", "cart");
                                items.add(itemInfo);
                            }
                        }
                    }
                }
            }
        }

        JSONObject lastMiniCartInfo = new JSONObject();
        lastMiniCartInfo.put("from", items);
        MrvLogger.logDebug("PriceConsistencyManager", "buildCartPriceConsistency\n" + lastMiniCartInfo);
        return monitorService.encodePriceInfo(lastMiniCartInfo);
    }

    /**
     * Does nothing without a monitor service or a previously decoded checkoutPriceInfo. The
     * mini-cart branch builds at most one "to" entry; the regular branch builds one entry per item
     * found.
     */
    public static void checkCheckoutPrice(String eagleeyeId, String eventId, JSONObject submitResult, boolean isMiniCart) {
        PriceMonitorService monitorService = ServiceLocator.getService(PriceMonitorService.class);
        if (monitorService == null) {
            return;
        }
        JSONObject priceInfo = checkoutPriceInfo;
        if (priceInfo == null) {
            return;
        }
        JSONArray to;
        if (isMiniCart) {
            to = new JSONArray();
            // Every top-level component is scanned. "priceSummary" supplies the display price,
            // serverPrice and extraInfo, and "skuPlaceHolder" supplies itemId and skuId. If a tag
            // repeats, the later key's values overwrite the earlier ones.
            final JSONObject data = submitResult == null ? null : submitResult.getJSONObject("data");
            if (data != null) {
                String itemId = null;
                Long skuId = null;
                String originPrice = null;
                String displayPrice = null;
                JSONObject extraInfo = null;

                for (String key : data.keySet()) {
                    final JSONObject component = data.getJSONObject(key);
                    final String tag = SafeJsonUtil.getValue(component, String.class, "tag");
                    if (TextUtils.equals(tag, "priceSummary")) {
                        String payPartOne = SafeJsonUtil.getValue(component, String.class, "fields", "payment", "payPartOne");
                        String payPartTwo = SafeJsonUtil.getValue(component, String.class, "fields", "payment", "payPartTwo");

                        if (!TextUtils.isEmpty(payPartOne)) {
                            // The display price is set only when payPartOne is non-empty; it is
                            // joined from both parts through WebStringUtils.concat.
                            displayPrice = WebStringUtils.concat(payPartOne, payPartTwo);
                        }
                        originPrice = SafeJsonUtil.getValue(component, String.class, "fields", "serverPrice");
                        extraInfo = SafeJsonUtil.getValue(component, JSONObject.class, "fields", "extraInfo");
                    } else if (TextUtils.equals(tag, "skuPlaceHolder")) {
                        itemId = SafeJsonUtil.getValue(component, String.class, "fields", "itemId");
                        skuId = SafeJsonUtil.getValue(component, Long.class, "fields", "skuId");
                    }
                }

                // Without an itemId no entry is added; "to" then stays empty and the method
                // returns at the empty check.
                if (!TextUtils.isEmpty(itemId)) {
                    JSONObject eventSubmitInfo = JsonObjectHelper.create("itemId", itemId);
                    // The numeric skuId is stored as a string, for example 12345 becomes "12345",
                    // to match the string skuId written by buildItemPriceInfo.
                    if (skuId != null) {
                        eventSubmitInfo.put("skuId", String.valueOf(skuId));
                    }
                    eventSubmitInfo.put("displayPrice", displayPrice);
                    eventSubmitInfo.put("eagleeyeId", eagleeyeId);
                    eventSubmitInfo.put("scene", "checkout");
                    eventSubmitInfo.put("serverPrice", originPrice);
                    eventSubmitInfo.put("extraInfo", extraInfo);
                    to.add(eventSubmitInfo);
                }
            }
        } else {
            to = new JSONArray();
            final JSONObject data = submitResult == null ? null : submitResult.getJSONObject("data");
            if (data != null) {
                for (String key : data.keySet()) {
                    final JSONObject component = data.getJSONObject(key);

                    // A component tagged "item" gives one entry. Any other component contributes
                    // the "item"-tagged entries of its fields.itemList, if it has one.
                    JSONObject eventSubmitInfo = buildItemPriceInfo(component);
                    if (eventSubmitInfo != null) {
                        eventSubmitInfo.put("eagleeyeId", eagleeyeId);
                        eventSubmitInfo.put("scene", "checkout");
                        to.add(eventSubmitInfo);
                    } else {
                        // otherwise collect the items listed under fields.itemList
                        final JSONArray itemList = SafeJsonUtil.getValue(component, JSONArray.class, "fields", "itemList");
                        if (itemList != null) {
                            for (int i = 0; i < itemList.size(); i++) {
                                eventSubmitInfo = buildItemPriceInfo(itemList.getJSONObject(i));
                                if (eventSubmitInfo != null) {
                                    eventSubmitInfo.put("eagleeyeId", eagleeyeId);
                                    eventSubmitInfo.put("scene", "checkout");
                                    to.add(eventSubmitInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty "to" returns before saving and leaves checkoutPriceInfo set, so a later call
        // can still use it.
        if (to.isEmpty()) {
            return;
        }
        // A non-empty eventId is written as "uuid" on every entry.
        if (!TextUtils.isEmpty(eventId)) {
            for (Object object : to) {
                if (object instanceof JSONObject) {
                    ((JSONObject) object).put("uuid", eventId);
                }
            }
        }
        // "to" is written into the stored info object itself. The object is saved and then
        // released, so the pair is saved only once.
        priceInfo.put("to", to);
        monitorService.savePriceInfo(priceInfo);
        checkoutPriceInfo = null;
        MrvLogger.logDebug("PriceConsistencyManager", "checkCheckoutPriceConsistency\n" + priceInfo);
    }

    /**
     * Returns null for any component whose tag is not "item". The display price is chosen in this
     * order: discountPrice int/other parts, then price currentPriceIntPart/OtherPart, then
     * price.currentPrice. For example, with an empty discount int part but a currentPriceIntPart
     * of "12", the current-price parts are used. originPrice is always price.currentPrice.
     */
    public static JSONObject buildItemPriceInfo(JSONObject component) {
        String tag = SafeJsonUtil.getValue(component, String.class, "tag");
        if (TextUtils.equals(tag, "item")) {
            JSONObject eventSubmitInfo = new JSONObject();
            String itemId = null;
            String skuId = null;
            String displayPrice = null;
            String originPrice = null;
            itemId = SafeJsonUtil.getValue(component, String.class, "fields", "itemId");
            skuId = SafeJsonUtil.getValue(component, String.class, "fields", "sku", "skuId");
            String priceIntPart = SafeJsonUtil.getValue(component, String.class, "fields", "discountPrice", "priceIntPart");
            String priceOtherPart = SafeJsonUtil.getValue(component, String.class, "fields", "discountPrice", "priceOtherPart");
            originPrice = SafeJsonUtil.getValue(component, String.class, "fields", "price", "currentPrice");
            if (!TextUtils.isEmpty(priceIntPart)) {
                displayPrice = WebStringUtils.concat(priceIntPart, priceOtherPart);
            } else {
                priceIntPart = SafeJsonUtil.getValue(component, String.class, "fields", "price", "currentPriceIntPart");
                priceOtherPart = SafeJsonUtil.getValue(component, String.class, "fields", "price", "currentPriceOtherPart");
                if (!TextUtils.isEmpty(priceIntPart)) {
                    displayPrice = WebStringUtils.concat(priceIntPart, priceOtherPart);
                }
            }
            if (TextUtils.isEmpty(displayPrice)) {
                displayPrice = originPrice;
            }
            eventSubmitInfo.put("itemId", itemId);
            eventSubmitInfo.put("skuId", skuId);
            eventSubmitInfo.put("displayPrice", displayPrice);
            eventSubmitInfo.put("originPrice", originPrice);
            return eventSubmitInfo;
        }
        return null;
    }

    public static void updateCheckoutPriceInfo(String encodePriceInfo) {
        // An empty input, or a missing service, clears any earlier info rather than keeping stale
        // data. Otherwise the service's decode result replaces it.
        if (TextUtils.isEmpty(encodePriceInfo)) {
            checkoutPriceInfo = null;
            return;
        }

        PriceMonitorService monitorService = ServiceLocator.getService(PriceMonitorService.class);
        if (monitorService == null) {
            checkoutPriceInfo = null;
            return;
        }

        checkoutPriceInfo = monitorService.decodePriceInfo(encodePriceInfo);
        AppLogger.log("PriceConsistencyManager",
                UtTrackHelper.newBuilder("updateCheckoutPriceConsistency\n").append(checkoutPriceInfo).toString());
    }

    /**
     * Always records the response as lastCartResponse, including on non-mini-cart calls, which
     * stop there. On mini-cart calls with queued broadcast items, "to" is built from the submit
     * data's "item" components and paired with the queue. The pair is saved and the queue reset
     * only when "to" is non-empty and a service exists; otherwise the queued items wait for the
     * next call.
     */
    public static void checkCartPrice(MtopResponse mtopResponse, JSONObject submitResult, boolean isMiniCart) {
        lastCartResponse = mtopResponse;
        if (!isMiniCart) {
            return;
        }

        if (!cartPriceItems.isEmpty()) {
            JSONArray to;
            if (submitResult == null) {
                to = new JSONArray();
            } else {
                final JSONObject data = submitResult.getJSONObject("data");
                if (data == null) {
                    to = new JSONArray();
                } else {
                    final String eagleeyeId = androidx.savedstate.AppUtils.getEagleEyeTraceId(mtopResponse);
                    to = new JSONArray();
                    for (String key : data.keySet()) {
                        final JSONObject value = data.getJSONObject(key);
                        final JSONObject eventSubmitInfo = buildItemPriceInfo(value);
                        if (eventSubmitInfo != null){
                            eventSubmitInfo.put("eagleeyeId", eagleeyeId);
                            eventSubmitInfo.put("scene", "cart");
                            to.add(eventSubmitInfo);
                        }
                    }
                }
            }
            if (!to.isEmpty()) {
                JSONObject cartPriceInfo = new JSONObject();
                cartPriceInfo.put("from", cartPriceItems);
                cartPriceInfo.put("to", to);
                PriceMonitorService monitorService = ServiceLocator.getService(PriceMonitorService.class);
                if (monitorService != null) {
                    monitorService.savePriceInfo(cartPriceInfo);
                    cartPriceItems = new JSONArray();
                    AppLogger.log("PriceConsistencyManager", "checkCartPriceConsistency\n" + cartPriceInfo);
                }
            }
        }
        AppLogger.log("PriceConsistencyManager", "updateLastCartRequest");
    }

    /**
     * Package-private; the sign-out receiver calls it.
     */
    static void clearLastMiniCartResponse() {
        lastMiniCartResponse = null;
    }

    /**
     * Supplies the trace-id source that buildCartPriceInfo uses when called with isMiniCart true.
     */
    public static void updateLastMiniCartResponse(MtopResponse mtopResponse) {
        lastMiniCartResponse = mtopResponse;
        AppLogger.log("PriceConsistencyManager", "updateLastMiniCartRequest");
    }
}
