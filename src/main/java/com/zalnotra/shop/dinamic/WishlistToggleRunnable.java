/*
 * Toggles the shop's wishlist state when run, choosing the direction from the state string
 * captured from the header event: "1" removes the shop, and any other value, null included, adds
 * it. Each branch first checks and sets the handler's shared wishlistRequesting flag. It then
 * flips isInWishlist in a reparsed copy of the runtime data and re-renders the container before
 * calling the wishlist manager. Both callbacks clear the flag and send a tracking hit. The failure
 * callback also rebuilds the header from the container's current business data.
 */
package com.zalnotra.shop.dinamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import android.taobao.windvane.jsbridge.k_2;

import java.util.HashMap;

final class WishlistToggleRunnable implements Runnable {
    final ShopDxEventHandler handler;
    /**
     * Header state at tap time, compared only against "1".
     */
    final String inWishlistState;
    final DXRuntimeContext runtimeContext;
    final String shopId;

    @Override
    public final void run() {
        if ("1".equals(inWishlistState)) {
            // While a request is pending, taps are dropped without any feedback. The flag is
            // cleared only in the callbacks, so later toggles stay blocked until one of them runs.
            if (!handler.wishlistRequesting) {
                handler.wishlistRequesting = true;
                // Update the header right away; the failure callback restores the previous state
                JSONObject itemWishListData = JSON.parseObject(runtimeContext.getData().toJSONString());
                JSONObject moduleData = itemWishListData.getJSONObject("moduleData");
                JSONObject entity = moduleData.getJSONObject("shopWishlistEntity");
                // Only the flag changes here; wishlistCount is left as it is.
                entity.put("isInWishlist", "0");
                ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
                container.updateData(itemWishListData, false);

                AriseWishlistManager.unfollowShop(runtimeContext.getContext(), shopId, new AriseWishlistManager.WishlistResultCallback() {
                    @Override
                    public final void onSuccess(JSONObject jsonObject) {
                        handler.wishlistRequesting = false;

                        // The same spm string goes into the parameter map and into the hit's
                        // argument.
                        HashMap param = k_2.b("spm", "a2a4p.store_wishlist_cancel_success");
                        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("arise_store", 2101, "a2a4p.store_wishlist_cancel_success", "", "", param);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }

                    @Override
                    public final void onFailed(String errorCode, String errorMsg) {
                        handler.wishlistRequesting = false;

                        HashMap param = k_2.b("spm", "a2a4p.store_wishlist_cancel_fail");
                        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("arise_store", 2101, "a2a4p.store_wishlist_cancel_fail", "", "", param);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());


                        // The rollback starts from the container's current business data rather
                        // than the data captured at tap time, again reparsed into a separate
                        // object.
                        JSONObject itemWishListData = JSON.parseObject(ChameleonWidgetUtil.getContainer(runtimeContext).getBizData().toJSONString());
                        JSONObject moduleData = itemWishListData.getJSONObject("moduleData");
                        JSONObject entity = moduleData.getJSONObject("shopWishlistEntity");
                        entity.put("isInWishlist", "1");
                        // On a failed removal the count is raised by one, so "10" becomes "11";
                        // parseInt throws on a missing or non-numeric count, and nothing here
                        // catches it.
                        entity.put("wishlistCount", "" + (Integer.parseInt(entity.getString("wishlistCount")) + 1));

                        ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
                        container.updateData(itemWishListData, false);
                        // After the data update, the refresh method of the icon_wish_list widget
                        // is invoked.
                        ChameleonWidgetUtil.invokeWidgetMethod(new Object[]{"icon_wish_list", "refresh"}, runtimeContext);
                    }
                });
            }
        } else if (!handler.wishlistRequesting) {
            handler.wishlistRequesting = true;
            // Update the header right away; the failure callback restores the previous state
            JSONObject itemWishListData = JSON.parseObject(runtimeContext.getData().toJSONString());
            JSONObject moduleData = itemWishListData.getJSONObject("moduleData");
            JSONObject entity = moduleData.getJSONObject("shopWishlistEntity");
            entity.put("isInWishlist", "1");
            ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
            container.updateData(itemWishListData, false);

            AriseWishlistManager.followShop(runtimeContext.getContext(), shopId, new AriseWishlistManager.WishlistResultCallback() {
                @Override
                public final void onSuccess(JSONObject jsonObject) {
                    handler.wishlistRequesting = false;

                    HashMap param = k_2.b("spm", "a2a4p.store_wishlist_add_success");
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("arise_store", 2101, "a2a4p.store_wishlist_add_success", "", "", param);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }

                @Override
                public final void onFailed(String errorCode, String errorMsg) {
                    handler.wishlistRequesting = false;

                    HashMap param = k_2.b("spm", "a2a4p.store_wishlist_add_fail");
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("arise_store", 2101, "a2a4p.store_wishlist_add_fail", "", "", param);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());


                    JSONObject itemWishListData = JSON.parseObject(ChameleonWidgetUtil.getContainer(runtimeContext).getBizData().toJSONString());
                    JSONObject moduleData = itemWishListData.getJSONObject("moduleData");
                    JSONObject entity = moduleData.getJSONObject("shopWishlistEntity");
                    entity.put("isInWishlist", "0");
                    // On a failed add the count is lowered by one, so "10" becomes "9".
                    entity.put("wishlistCount", "" + (Integer.parseInt(entity.getString("wishlistCount")) - 1));

                    ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
                    container.updateData(itemWishListData, false);
                    ChameleonWidgetUtil.invokeWidgetMethod(new Object[]{"icon_wish_list", "refresh"}, runtimeContext);
                }
            });
        }
    }

    WishlistToggleRunnable(ShopDxEventHandler b, String inWishlistState,
                                           DXRuntimeContext dXRuntimeContext, String shopId) {
        this.handler = b;
        this.inWishlistState = inWishlistState;
        this.runtimeContext = dXRuntimeContext;
        this.shopId = shopId;
    }
}
