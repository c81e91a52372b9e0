/*
 * Handles cart actions for product pages: adding items through an mtop request, sending a buy-now
 * action either to the cart or to the shipping page, and refreshing the cart count. Each buy-now
 * entry point first asks isCartGrayEnabled. If it is true, the item is added to the cart and the
 * cart page opens. Otherwise the item is wrapped into a "buyParams" JSON string and passed as a
 * navigation extra to the shipping route. Count requests share cartCountListener, which broadcasts
 * the count. The promotion listeners store a promotion detail string in shared preferences and
 * announce it through a local broadcast.
 */
package com.zalnotra.android.provider.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import app.config.RomFeatures;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class LazCartServiceProvider {
    /**
     * Base route of the shipping page; callers append "?spm=" plus a value only when they have a
     * non-empty one.
     */
    private static final String DETAIL_SHIPPING_TOOL = "app://native.m.store.example/shipping_tool";

    /**
     * Shared by refreshCartCount, getCartItemCount and refreshCartCountForRedmart; errors are
     * ignored, so no new count is broadcast when a request fails.
     */
    private LazAbsRemoteListener cartCountListener = new LazAbsRemoteListener() {
        @Override
        public void onResultError(MtopResponse mtopResponse, String errorDesc) {}

        @Override
        public void onResultSuccess(JSONObject result) {
            // A null result or one without "cartNum" broadcasts 0.
            int cartCount = (result != null && result.containsKey("cartNum") ? result.getInteger("cartNum") : 0);
            RomFeatures.broadcastCartCount(cartCount);
        }
    };

    /**
     * A result without "promotionDetail" still runs the whole body, storing null and broadcasting
     * a null extra.
     */
    private LazAbsRemoteListener promotionListener = new LazAbsRemoteListener() {
        @Override
        public void onResultSuccess(JSONObject result) {
            String mrvPromotionDetail = null;
            if (result != null && result.containsKey("promotionDetail")) {
                mrvPromotionDetail = result.getString("promotionDetail");
            }

            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.application, "mrv_promotion_sp");
            sharedPrefUtil.remove("mrv_key_promotion_detail");
            sharedPrefUtil.putString("mrv_key_promotion_detail", mrvPromotionDetail);

            // Receivers get the same value under the same key that was just written to
            // preferences.
            Intent intent = new Intent("mrv_promotion_detail_changed");
            intent.putExtra("mrv_key_promotion_detail", mrvPromotionDetail);
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String errorDesc) {
        }
    };

    /**
     * Same as promotionListener except for the broadcast action. Both listeners write the same
     * preference key, so whichever response arrives last is what stays stored.
     */
    private LazAbsRemoteListener promotionTabListener = new LazAbsRemoteListener() {
        @Override
        public void onResultSuccess(JSONObject result) {
            String mrvPromotionDetail = null;
            if (result != null && result.containsKey("promotionDetail")) {
                mrvPromotionDetail = result.getString("promotionDetail");
            }

            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.application, "mrv_promotion_sp");
            sharedPrefUtil.remove("mrv_key_promotion_detail");
            sharedPrefUtil.putString("mrv_key_promotion_detail", mrvPromotionDetail);

            Intent intent = new Intent("mrv_promotion_detail_tab_changed");
            intent.putExtra("mrv_key_promotion_detail", mrvPromotionDetail);
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String errorDesc) {
        }
    };

    /**
     * The outcome of the request reaches the listener's success or error callback, not the caller.
     */
    public static void addToCart(JSONObject params, LazBasicAddCartListener listener) {
        LazMtopRequest request = LoginMtopRequestFactory.createRequest("mtop.lazada.carts.add.arise","1.0", params);
        LazMtopClient client = new LazMtopClient(request, listener);
        client.start();
    }

    /**
     * An empty spm leaves the bare route, while spm "a2a4p.pdp" gives
     * ".../shipping_tool?spm=a2a4p.pdp". buyParams travels as the "buyParams" extra.
     */
    public static void openShippingTool(Context context, String buyParams, String spm) {
        String shippingUrl = DETAIL_SHIPPING_TOOL;
        if (!TextUtils.isEmpty(spm)) {
            shippingUrl = DETAIL_SHIPPING_TOOL+"?spm="+spm;
        }
        Bundle extras = AddressBundles.createBundle("buyParams", buyParams);
        Dragon nav = Dragon.fromUrl(context, shippingUrl);
        nav.putExtras(extras);
        nav.start();
    }

    /**
     * Wraps the single item in a JSON array and sends it as a JSON string under "addItems", tagged
     * "addFrom" BUY_NOW. A loading dialog stays visible until either callback runs.
     */
    private void addToCartAndOpenCart(Context context, JSONObject params) {
        JSONArray addItems = new JSONArray();
        addItems.add(params);
        JSONObject addParams = new JSONObject();
        addParams.put("addItems", addItems.toJSONString());
        addParams.put("addFrom", "BUY_NOW");

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        addToCart(addParams, new LazBasicAddCartListener() {
            @Override
            public void onResultSuccess(JSONObject result) {
                super.onResultSuccess(result);

                // Dismiss failures are swallowed so that the navigation to the cart below still
                // happens.
                try {
                    loadingDialog.dismiss();
                } catch (Throwable e) {
                    // ignore
                }
                // Only success opens the cart; on error the dialog closes and the user stays on
                // the current page.
                String cartUrl = "app://native.m.store.example/shopping_cart";
                Dragon.fromUrl(context, cartUrl).start();
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errorDesc) {
                super.onResultError(mtopResponse, errorDesc);

                try {
                    loadingDialog.dismiss();
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Once the gray check is false, buyNowParams must not be null, because getString is called on
     * it. An empty or missing "actionFrom" becomes "BUY_NOW".
     */
    @Deprecated
    public final void buyNow(Context context, JSONObject buyNowParams) {
        if (isCartGrayEnabled(context)) {
            addToCartAndOpenCart(context, buyNowParams);
            return;
        }

        String actionFrom = buyNowParams.getString("actionFrom");
        JSONObject pageData = k_2.a("lastPageData_checkout", "");
        if (TextUtils.isEmpty(actionFrom)) {
            actionFrom = "BUY_NOW";
        }
        directlyBuy(context, actionFrom, buyNowParams, pageData);
    }

    /**
     * Does nothing when extraParams is null; otherwise pageData must not be null, since its keys
     * are iterated. For "PDP_FLEXICOMBO" the items are taken from extraParams' own "addItems"
     * array instead of wrapping extraParams itself.
     */
    private static void directlyBuy(Context context, String orderFrom, JSONObject extraParams, JSONObject pageData) {
        if (extraParams != null) {
            JSONObject buyNowParams = new JSONObject();
            JSONArray items = new JSONArray();
            items.add(extraParams);
            if (TextUtils.equals("PDP_FLEXICOMBO", orderFrom)) {
                buyNowParams.put("items", extraParams.getJSONArray("addItems"));
            } else {
                buyNowParams.put("items", items);
            }
            buyNowParams.put("orderFrom", orderFrom);
            a_2.x("CartProviderPageData", "directlyBuy buyParams:" + buyNowParams);
            // The spm is a non-empty constant, so the URL built here always carries
            // "?spm=a2a4p.pdp".
            String checkoutSpm = "a2a4p.pdp";
            String buyParams = buyNowParams.toString();
            String shippingUrl = DETAIL_SHIPPING_TOOL;
            if (!TextUtils.isEmpty(checkoutSpm)) {
                shippingUrl = DETAIL_SHIPPING_TOOL+"?spm="+checkoutSpm;
            }

            Bundle extras = new Bundle();
            extras.putString("buyParams", buyParams);
            // Only non-empty string values are copied. Because they are added after "buyParams", a
            // page-data key named "buyParams" would replace it.
            for (String pageKey : pageData.keySet()) {
                String pageVal = pageData.getString(pageKey);
                if (!TextUtils.isEmpty(pageVal)) {
                    extras.putString(pageKey, pageVal);
                }
            }
            Dragon nav = Dragon.fromUrl(context, shippingUrl);
            nav.putExtras(extras);
            nav.start();
        }
    }

    /**
     * cartParams may be null on the checkout path, which leaves actionFrom at "BUY_NOW", but then
     * directlyBuy does nothing. params is used as the page data copied into the extras.
     */
    public final void buyNowFromActivity(Activity activity, JSONObject cartParams, JSONObject params) {
        if (isCartGrayEnabled(activity)) {
            addToCartAndOpenCart(activity, cartParams);
            return;
        }

        String actionFrom = null;
        if (cartParams != null) {
            actionFrom = cartParams.getString("actionFrom");
        }
        if (TextUtils.isEmpty(actionFrom)) {
            actionFrom = "BUY_NOW";
        }
        directlyBuy(activity, actionFrom, cartParams, params);
    }

    /**
     * Logged-out users trigger no request; the result arrives only as a broadcast through
     * cartCountListener.
     */
    public final void refreshCartCount() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.count.arise", "1.0");
            LazMtopClient client = new LazMtopClient(request, cartCountListener);
            client.start();
        }
    }

    /**
     * Clears the stored count and broadcasts 0 so that listeners reset immediately.
     */
    public static void clearCartItemCount() {
        SharedPrefUtil sp = new SharedPrefUtil(LazGlobal.application, "laz_checkout_sp");
        sp.remove("laz_key_cart_item_count");
        RomFeatures.broadcastCartCount(0);
    }

    /**
     * Returns the count already stored in preferences and starts a refresh whose answer is
     * delivered only by broadcast. The returned value does not reflect that refresh. Logged out,
     * it returns 0 without any request.
     */
    public final int getCartItemCount() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.application, "laz_checkout_sp");
            int cartItemCount = sharedPrefUtil.getInt("laz_key_cart_item_count");

            LazAbsRemoteListener cartItemCountListener = cartCountListener;
            LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.count.arise", "1.0");
            LazMtopClient client = new LazMtopClient(request, cartItemCountListener);
            client.start();

return cartItemCount;
        }
        return 0;
    }

    /**
     * Unlike buyNow, this sends no page data and never takes the "PDP_FLEXICOMBO" branch;
     * detailParams must not be null when the gray check is false.
     */
    public final void buyNowOrCheckout(Context context, JSONObject detailParams) {
        if (isCartGrayEnabled(context)) {
            addToCartAndOpenCart(context, detailParams);
        } else {
            String actionFrom = detailParams.getString("actionFrom");
            if (TextUtils.isEmpty(actionFrom)) {
                actionFrom = "BUY_NOW";
            }
            openShippingWithItem(context, actionFrom, detailParams);
        }
    }

    /**
     * For actionFrom "BUY_NOW" and params {p}, buyParams becomes
     * {"items":[{p}],"orderFrom":"BUY_NOW"}, opened with spm "a2a4p.pdp".
     */
    public static void openShippingWithItem(Context context, String actionFrom, JSONObject params) {
        JSONObject buyNowParams = new JSONObject();
        JSONArray items = new JSONArray();
        items.add(params);
        buyNowParams.put("items", items);
        buyNowParams.put("orderFrom", actionFrom);
        String checkoutSpm = "a2a4p.pdp";
        openShippingTool(context, buyNowParams.toString(), checkoutSpm);
    }

    /**
     * Adds the header "biz-entrance: redmart" only when the config entry for the current country
     * has a percentage above 0. With the built-in default every percentage is 0, so no header is
     * added unless the remote config says otherwise.
     */
    public final void refreshCartCountForRedmart() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            LazAbsRemoteListener listener = cartCountListener;
            LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.count.arise", "1.0");
            LazMtopClient client = new LazMtopClient(request, listener);
            boolean isRedmartRegion = false;
            String config = OrangeConfig.getInstance().getConfig("grocer_high_init", "redMartCart", "[{\"region\":\"sg\",\"percentage\":0,\"headers\":[]},{\"region\":\"ph\",\"percentage\":0,\"headers\":[]},{\"region\":\"th\",\"percentage\":0,\"headers\":[]}]");
            JSONObject redMartObject = null;
            try {
                JSONArray redMartList = JSONArray.parseArray(config);
                String currentCountry = Dragon.getGlobalConfiguration().getCountry();
                // Stops at the first entry whose region matches; each mismatch resets the object
                // to null, so a loop that finds no match leaves it null. Parse failures, or an
                // entry with no "region", land in the catch and also leave null.
                for (int i = 0; i < redMartList.size(); i++) {
                    redMartObject = redMartList.getJSONObject(i);
                    if (redMartObject.getString("region").equals(currentCountry)) {
                        break;
                    } else {
                        redMartObject = null;
                    }
                }
            } catch (Exception e) {
                redMartObject = null;
            }
            // The percentage is used only as an on/off switch here. For example,
            // {"region":"sg","percentage":5} with country "sg" sets the header.
            if (redMartObject != null && redMartObject.getIntValue("percentage") > 0) {
                isRedmartRegion = true;
            }
            if (isRedmartRegion) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("biz-entrance", "redmart");
                client.setHeaders(headers);
            }
            client.start();
            // The refresh broadcast goes out right after the request starts, before any count has
            // arrived.
            RomFeatures.broadcastCartRefresh(null, null);
        }
    }

    /**
     * Looks up the rate string under the lowercased country code in the "gray_config" JSON. A
     * missing or empty rate gives false, 100 gives true, and any other value compares
     * Math.abs(utdid.hashCode()) % 100 with the rate. For example, a hash of -1234 gives 34, which
     * is enabled at rate 50 and not at rate 30. A rate of 0 disables it. Because String.hashCode
     * is deterministic, a device keeps its answer while the rate is unchanged, and a non-numeric
     * rate is caught and returns false.
     */
    private static boolean isCartGrayEnabled(Context context) {
        String utdid = UTDevice.getUtdid(context);
        if (TextUtils.isEmpty(utdid)) return false;
        try {
            String config = OrangeConfig.getInstance().getConfig("laz_buy_now_to_cart", "gray_config", "{}");
            String countryCode = JSON.parseObject(config).getString(I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase());
            if (TextUtils.isEmpty(countryCode)) {
                return false;
            }

            int rate = Integer.parseInt(countryCode);
            if (rate == 100) {
                return true;
            }

            return Math.abs(utdid.hashCode()) % 100 < rate;
        } catch (Exception e) {
            return false;
        }
    }
}
