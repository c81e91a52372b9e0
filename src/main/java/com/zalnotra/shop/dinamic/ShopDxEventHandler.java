/*
 * Dispatches user events from the shop header and coupon templates by name, reading the name from
 * the first event argument and a JSON payload from the second. Detail, rating and tab events act
 * at once. Contact, wishlist and follow actions are wrapped in runnables that are passed to the
 * login helper. Coupon collection and unfollow send network requests straight away, and their
 * listeners update the rendered widget. The handler passes itself to every runnable and listener
 * it creates, and its wishlistRequesting flag is shared with the wishlist runnable to block
 * overlapping wishlist requests.
 */
package com.zalnotra.shop.dinamic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public final class ShopDxEventHandler extends com.taobao.android.dinamicx.b_2 {

    // Set while a wishlist request is in flight to ignore repeated taps
    boolean wishlistRequesting = false;

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        JSONObject jsonData = null;
        // Fewer than two arguments, a null second argument or a payload that is not a JSONObject
        // all end the call without any action.
        if (args.length > 1) {
            String eventName = (String) args[0];

            Object eventData = args[1];
            if (eventData != null) {
                if (eventData instanceof JSONObject) {
                    jsonData = (JSONObject) eventData;
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseShopUpdateEventE", jsonData.toJSONString());
                }
            }

            if (jsonData == null) {
                return;
            }
            // Names are compared with TextUtils.equals, so an unknown name falls through every
            // branch and does nothing.
            if (TextUtils.equals(eventName, "onHeaderDetailClick")) {
                String profileUrl = jsonData.getString("profileUrl");
                Dragon.fromUrl(dxRuntimeContext.getContext(), profileUrl).start();
            } else if (TextUtils.equals(eventName, "onHeaderShareClick")) {
                String shopId = jsonData.getString("shopId");
                String sellerId = jsonData.getString("sellerId");
                String shopName = jsonData.getString("shopName");
                String qrUrl = jsonData.getString("shopUrl");
                String logo = jsonData.getString("shopLogo");

                Context lzdContext = dxRuntimeContext.getContext();
                // Share metadata carries the shop and seller ids alongside the request.
                HashMap extra = k_2.c("shopId", shopId, "sellerId", sellerId);
                ShareRequest shareRequest = ShareRequest.build(lzdContext).withSourceId(ShareRequest.SHARE_SOURCE_ID.Store_Header);
                I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
                // Stays empty when shopUrl is missing or the URL handling below throws, and the
                // share is still sent with that empty web link.
                String shareUrl = "";
                // The title is the shop name followed by a fixed app suffix; the subject and panel
                // texts come from string resources, with the shop name formatted into the subject
                // twice.
                ShareRequest titledRequest = shareRequest.withTitle(shopName + " | " + "ShopApp ")
                        .withSubject(lzdContext.getString(R.string.laz_shop_share_subtitile, shopName, shopName))
                        .withPanelTitle(lzdContext.getString(R.string.laz_shop_share_panel_title))
                        .withPanelSubTitle(lzdContext.getString(R.string.laz_shop_share_panel_subtitle));
                try {
                    if (!TextUtils.isEmpty(qrUrl)) {
                        // Shared links use https and drop the query part before the spm is added
                        if ("http".equals(Uri.parse(qrUrl).getScheme())) {
                            qrUrl = Uri.parse(qrUrl).buildUpon().scheme("https").toString();
                        }
                        // Example: a URL with scheme http and query ?x=1 is first switched to
                        // https, then cut at the question mark so the query is gone, and only then
                        // gets the store_header.share spm appended.
                        int queryIndex = qrUrl.indexOf("?");
                        shareUrl = ShopSPMUtil.appendSpm(queryIndex >= 0 ? qrUrl.substring(0, queryIndex) : qrUrl,
                                "a2a4p.store_header.share");
                    }
                } catch (Exception e) {
                }
                titledRequest.withWeb(shareUrl)
                        .withImage(logo)
                        .setExtra(extra)
                        .share();
            } else if (TextUtils.equals(eventName, "onHeaderContactClick")) {
                String contactUrl = jsonData.getString("jumpUrl");
                // The contact page opens through OpenUrlRunnable, which is handed to the login
                // helper with a store login URL as the last argument.
                LoginHelper mLoginHelper = new LoginHelper(dxRuntimeContext.getContext());
                mLoginHelper.loginWithContext(dxRuntimeContext.getContext(),
                        new OpenUrlRunnable(dxRuntimeContext, contactUrl),
                        false,
                        "shopapp://native.m.shopapp.example/login?bizScene=store");
            } else if (TextUtils.equals(eventName, "onHeaderWishListClick")) {
                // isInWishlist is passed on as a string, and WishlistToggleRunnable treats only
                // "1" as already in the wishlist.
                String isInWishlist = jsonData.getString("isInWishlist");
                String shopId = jsonData.getString("shopId");
                LoginHelper mLoginHelper = new LoginHelper(dxRuntimeContext.getContext());
                mLoginHelper.loginWithContext(dxRuntimeContext.getContext(),
                        new WishlistToggleRunnable(this, isInWishlist, dxRuntimeContext, shopId),
                        false,
                        "shopapp://native.m.shopapp.example/login?bizScene=store");
            } else if (TextUtils.equals(eventName, "onHeaderItemClick")) {
                String tabName = jsonData.getString("tabName");
                // Tab switching is a local broadcast on the application context with switch_type
                // "tab" and the tab name as switch_name, handled by whichever receiver is
                // registered for this action.
                Intent intent = new Intent("laz_shop_switch_tab");
                intent.putExtra("switch_type", "tab");
                intent.putExtra("switch_name", tabName);
                LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            } else if (TextUtils.equals(eventName, "onHeaderRatingClick")) {
                String url = jsonData.getString("url");
                // Unlike the detail click, an empty URL is ignored here.
                if (!TextUtils.isEmpty(url)) {
                    Dragon.fromUrl(dxRuntimeContext.getContext(), url).start();
                }
            } else if (TextUtils.equals(eventName, "onCollectCoupon")) {
                // Index into data.coupons of the runtime data; a missing key yields 0 through
                // getIntValue, and a missing data or coupons node throws from the chained lookups.
                int index = jsonData.getIntValue("index");
                JSONObject couponData = dxRuntimeContext.getData()
                        .getJSONObject("data").getJSONArray("coupons").getJSONObject(index);
                LazMtopRequest mtop = new LazMtopRequest("mtop.lazada.promotion.voucher.spread.arise", "3.0");
                JSONObject params = new JSONObject();
                // The coupon's spreadCode is sent as spreadId, together with its sellerId and a
                // fixed applyValue of 1.
                params.put("sellerId", couponData.getString("sellerId"));
                params.put("spreadId", couponData.getString("spreadCode"));
                params.put("applyValue", "1");
                mtop.setRequestParams(params);

                // The listener gets the coupon object and its index so it can mark the coupon as
                // collected on success.
                new LazMtopClient(mtop, new CollectCouponListener(this, dxRuntimeContext, couponData, index)).start();
            } else if (TextUtils.equals(eventName, "store_follow")) {
                LoginHelper mLoginHelper = new LoginHelper(dxRuntimeContext.getContext());
                // Following goes through the login helper, and the event payload becomes the
                // request parameters in StoreFollowRunnable.
                mLoginHelper.loginWithDefaultContext(new StoreFollowRunnable(jsonData, this, dxRuntimeContext));
            } else if (TextUtils.equals(eventName, "store_unfollow")) {
                // Unfollow is sent at once through the login request factory with the payload as
                // parameters; this branch has no login step.
                LazMtopRequest mtopRequest = LoginMtopRequestFactory.createRequest("mtop.arise.shop.unfollow", "3.0", jsonData);
                new LazMtopClient(mtopRequest, new ShopUnfollowListener(this, dxRuntimeContext)).start();
            }
        }
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }
}
