/*
 * Decides whether the order list and order detail pages open natively or as Weex/H5 pages,
 * recognises URLs of either form, and rewrites a URL toward whichever form the switches select.
 * Each switch first checks a remote config flag, then falls back to an A/B experiment chosen by
 * environment and venture. The check methods gate the replace methods, so a URL that matches
 * neither form passes through unchanged. Process-wide static helpers also keep an in-memory cache
 * and send local broadcasts that tell order screens to update, render or refresh.
 */
package com.zalnotra.android.provider.order_manage;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import intents.BroadcastIntentFactory;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.route.LazRouteProvider;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Enum singleton, reached through INSTANCE; the cache and broadcast helpers are static and need no
 * instance.
 */
public enum LazOrderManageProvider {
    INSTANCE;

    public static final String SECOND_NATIVE_MAIN_LIST_URL = "native.m.shop.example/order_manage";
    public static final String SECOND_NATIVE_ORDER_DETAIL_URL = "native.m.shop.example/order_detail";
    public static final String PROTOCOL_HTTPs = "https://";
    public static final String PROTOCOL_HTTP = "http://";
    /**
     * Static and shared by the whole process, with no size limit; entries stay until they are
     * removed or overwritten.
     */
    public static final HashMap<String, Object> OM_CACHE = new HashMap<>();

    //region 开关
    public boolean isNativeMainListSwitchOn() {
        // When the config check passes, the method returns true without looking up the venture or
        // the experiment.
        if (ReviewUtils.isConfigEqual("order_manage_native", "useNativeMainList", "0", "1")) {
            return true;
        }
        // The A/B experiment differs between the pre-release and the online environment
        String experimentId = LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE ? "16413843747548" : "16414417226744";
        String venture = I18NMgt.getInstance(LazGlobal.application).getEVNVenture();
        // An empty venture disables the native page.
        if (TextUtils.isEmpty(venture)) {
            return false;
        }
        String component;
        // The venture is upper-cased, so "id" and "ID" select the same component. Any venture
        // outside these six returns false without activating an experiment.
        switch (venture.toUpperCase()) {
            case "ID":
                component = "LAZADA_ID";
                break;
            case "MY":
                component = "LAZADA_MY";
                break;
            case "PH":
                component = "LAZADA_PH";
                break;
            case "SG":
                component = "LAZADA_SG";
                break;
            case "TH":
                component = "LAZADA_TH";
                break;
            case "VN":
                component = "LAZADA_VN";
                break;
            default:
                return false;
        }
        Variation variation = UTABTest.activate(component, experimentId).getVariation("isNative");
        // A missing variation gives false, and a missing value reads as "0". Only the exact string
        // "1" enables the native page, so "true" or "01" give false.
        return variation != null && TextUtils.equals(variation.getValueAsString("0"), "1");
    }

    /**
     * Same flow as isNativeMainListSwitchOn, with its own config key and experiment ids. A change
     * to one usually has to be mirrored in the other.
     */
    public boolean isNativeOrderDetailSwitchOn() {
        if (ReviewUtils.isConfigEqual("order_manage_native", "useNativeOrderDetail", "0", "1")) {
            return true;
        }
        // The A/B experiment differs between the pre-release and the online environment
        String experimentId = LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE ? "16448086515774" : "16448091173561";
        String venture = I18NMgt.getInstance(LazGlobal.application).getEVNVenture();
        if (TextUtils.isEmpty(venture)) {
            return false;
        }
        String component;
        switch (venture.toUpperCase()) {
            case "ID":
                component = "LAZADA_ID";
                break;
            case "MY":
                component = "LAZADA_MY";
                break;
            case "PH":
                component = "LAZADA_PH";
                break;
            case "SG":
                component = "LAZADA_SG";
                break;
            case "TH":
                component = "LAZADA_TH";
                break;
            case "VN":
                component = "LAZADA_VN";
                break;
            default:
                return false;
        }
        Variation variation = UTABTest.activate(component, experimentId).getVariation("isNative");
        return variation != null && TextUtils.equals(variation.getValueAsString("0"), "1");
    }
    //endregion

    //region URL
    public boolean checkNativeMainListUrl(String orderListUrl) {
        return !TextUtils.isEmpty(orderListUrl) && (orderListUrl.startsWith(PROTOCOL_HTTPs + SECOND_NATIVE_MAIN_LIST_URL + "?") || orderListUrl.startsWith(PROTOCOL_HTTP + SECOND_NATIVE_MAIN_LIST_URL + "?"));
    }

    public boolean checkNativeOrderDetailUrl(String orderDetailUrl) {
        return !TextUtils.isEmpty(orderDetailUrl) && (orderDetailUrl.startsWith(PROTOCOL_HTTPs + SECOND_NATIVE_ORDER_DETAIL_URL + "?") || orderDetailUrl.startsWith(PROTOCOL_HTTP + SECOND_NATIVE_ORDER_DETAIL_URL + "?"));
    }

    public boolean checkWeexOrH5MainListUrl(String orderListUrl) {
        if (!TextUtils.isEmpty(orderListUrl)) {
            // The candidate list is one comma-separated string from remote config, with the
            // built-in list as the default. Matching against it is left to LazRouteProvider.
            String candidateUrl = OrangeConfig.getInstance().getConfig("order_manage_native", "orderListCandidateUrls", "https://my-p.[domain]/order-test/order-management,https://my-m.[domain]/order/order-management,https://www.[domain]/my/order/order-management,https://pre-www.[domain]/my/order-test/order-management");
            return LazRouteProvider.INSTANCE.checkReplaceTargetUrl(candidateUrl, orderListUrl);
        }
        return false;
    }

    public boolean checkWeexOrH5OrderDetailUrl(String orderDetailUrl) {
        if (!TextUtils.isEmpty(orderDetailUrl)) {
            String candidateUrl = OrangeConfig.getInstance().getConfig("order_manage_native", "orderDetailCandidateUrls", "https://my-p.[domain]/order-test/order-detail,https://my-m.[domain]/order/order-detail,https://www.[domain]/my/order/order-detail,https://pre-www.[domain]/my/order-test/order-detail");
            return LazRouteProvider.INSTANCE.checkReplaceTargetUrl(candidateUrl, orderDetailUrl);
        }
        return false;
    }

    /**
     * The native form is tried first, then the config-backed Weex/H5 list. Any exception from
     * either check is turned into false.
     */
    public boolean checkOMMainListUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                return checkNativeMainListUrl(url) || checkWeexOrH5MainListUrl(url);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean checkOrderDetailUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                return checkNativeOrderDetailUrl(url) || checkWeexOrH5OrderDetailUrl(url);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    //endregion

    //region Replace
    public String replaceMainListUrl(String url) {
        // With the switch on, a Weex/H5 URL is rewritten to the native address; with it off, a
        // native URL is rewritten to the Weex page. Each target method checks its own form first,
        // so a URL already in the wanted form comes back unchanged.
        if (isNativeMainListSwitchOn()) {
            return replaceWeexMainListUrl(url);
        } else {
            return replaceNativeMainListUrl(url);
        }
    }

    public String replaceOrderDetailUrl(String url) {
        if (isNativeOrderDetailSwitchOn()) {
            return replaceWeexOrderDetailUrl(url);
        } else {
            return replaceNativeOrderDetailUrl(url);
        }
    }

    public String replaceNativeMainListUrl(String url) {
        try {
            if (checkNativeMainListUrl(url)) {
                // The pattern has no scheme, so String.replace swaps only the host, path and "?".
                // The scheme in front and the original query parameters behind are kept, with
                // "wh_weex=true&" inserted ahead of those parameters. String.replace also swaps
                // every later occurrence of the same text.
                String prepend = SECOND_NATIVE_MAIN_LIST_URL + "?";
                String origin = I18NMgt.getInstance(LazGlobal.application).getEVNVenture();
                String replaced = androidx.savedstate.AppUtils.getOrderManagementUrl(origin) + "?wh_weex=true&";
                url = url.replace(prepend, replaced);
            }
        } catch (Exception e) {
            // On any exception the method returns the URL as it stood when the exception occurred.
            return url;
        }
        return url;
    }

    public String replaceNativeOrderDetailUrl(String url) {
        try {
            if (checkNativeOrderDetailUrl(url)) {
                // Mirrors replaceNativeMainListUrl, with the detail path and the venture's
                // order-detail address.
                String prepend = SECOND_NATIVE_ORDER_DETAIL_URL + "?";
                String origin = I18NMgt.getInstance(LazGlobal.application).getEVNVenture();
                String replaced = androidx.savedstate.AppUtils.getOrderDetailUrl(origin) + "?wh_weex=true&";
                url = url.replace(prepend, replaced);
            }
        } catch (Exception e) {
            return url;
        }
        return url;
    }

    public String replaceWeexMainListUrl(String url) {
        try {
            if (checkWeexOrH5MainListUrl(url)) {
                String candidateUrl = OrangeConfig.getInstance().getConfig("order_manage_native", "orderListCandidateUrls", "https://my-p.[domain]/order-test/order-management,https://my-m.[domain]/order/order-management,https://www.[domain]/my/order/order-management,https://pre-www.[domain]/my/order-test/order-management");
                // The https form of the native address is always passed as the target, even when
                // the incoming URL used http.
                url = LazRouteProvider.INSTANCE.replaceTargetUrl(candidateUrl, url, PROTOCOL_HTTPs + SECOND_NATIVE_MAIN_LIST_URL);
            }
        } catch (Exception e) {
            return url;
        }
        return url;
    }

    public String replaceWeexOrderDetailUrl(String url) {
        try {
            if (checkWeexOrH5OrderDetailUrl(url)) {
                // Reads the same config key as checkWeexOrH5OrderDetailUrl, so the check and the
                // rewrite use one candidate list.
                String candidateUrl = OrangeConfig.getInstance().getConfig("order_manage_native", "orderDetailCandidateUrls", "https://my-p.[domain]/order-test/order-detail,https://my-m.[domain]/order/order-detail,https://www.[domain]/my/order/order-detail,https://pre-www.[domain]/my/order-test/order-detail");
                url = LazRouteProvider.INSTANCE.replaceTargetUrl(candidateUrl, url, PROTOCOL_HTTPs + SECOND_NATIVE_ORDER_DETAIL_URL);
            }
        } catch (Exception e) {
            return url;
        }
        return url;
    }
    //endregion

    //region 内存缓存
    public static Object readOMCacheData(String key) {
        // Returns null both for a missing key and for a key stored with a null value, so callers
        // cannot tell the two apart.
        if (OM_CACHE.containsKey(key)) {
            return OM_CACHE.get(key);
        } else {
            return null;
        }
    }

    public static void removeOMCacheData(String key) {
        OM_CACHE.remove(key);
    }

    /**
     * Writing an existing key replaces its previous value.
     */
    public static void writeOMCacheData(String key, Object object) {
        OM_CACHE.put(key, object);
    }
    //endregion

    //region 事件通知
    public static void notifyOMDetailForceUpdate(String orderId) {
        // Of all the broadcasts here, only this one carries the order id, placed by the factory
        // under the "laz_om_params" extra.
        Intent intent = BroadcastIntentFactory.createIntent("laz_om_detail_force_update", "laz_om_params", orderId);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }

    public static void notifyOMDetailForceRender(String orderId) {
        // The intent has only an action and no extras. LocalBroadcastManager delivers it only to
        // receivers registered in this process.
        Intent intent = new Intent("laz_om_detail_force_render");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }

    public static void notifyOMDetailForceRefreshWhenReturn(String orderId) {
        // Signals the detail screen to reload when the user comes back to it. Like the render
        // broadcast, it carries only the action.
        Intent intent = new Intent("laz_om_detail_force_fresh_when_return");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }

    public static void notifyOMListForceRefreshWhenReturn() {
        // List counterpart of the detail refresh-on-return broadcast; it takes no order id and
        // carries only the action.
        Intent intent = new Intent("laz_om_list_force_fresh_when_return");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }
    //endregion


}
