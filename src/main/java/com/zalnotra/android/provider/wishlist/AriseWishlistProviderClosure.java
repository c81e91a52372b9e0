/*
 * Handles the network result of a wishlist add or cancel request, reporting the outcome through a
 * WishlistResultCallback and optional toasts. On success it refreshes the shared wishlist state
 * through AriseWishlistManager and sends an "add_to_wishlist" tracking event. After an add, it
 * also opens the board picker on a lazily created shared AriseBoardProvider. It reads the
 * inherited bizScene and skuId fields, while its own skuIdValue is used only to tag the tracked
 * product item.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.cpx.FirebaseFirstParams;
import com.alvavia.android.compat.cpx.FirebaseProductItem;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.utils.SafeParseUtil;
import com.zalnotra.core.Config;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

class AriseWishlistProviderClosure extends AriseWLRemoteListener {
    final AriseWishlistManager.WishlistResultCallback callback;
    final boolean cancelWL;
    final String itemId;
    final String skuIdValue;
    final Context context;
    final boolean useDefaultToast;

    AriseWishlistProviderClosure(AriseWishlistManager.WishlistResultCallback wishlistResultCallback, boolean cancelWL, String itemId, String skuIdValue, Context context, boolean useDefaultToast) {
        this.callback = wishlistResultCallback;

        this.cancelWL = cancelWL;
        this.itemId = itemId;
        this.skuIdValue = skuIdValue;
        this.context = context;
        this.useDefaultToast = useDefaultToast;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // A null response is tolerated, and the failure is then reported with a null message.
        String retMsg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
        AriseWishlistManager.notifyFailed(this.callback, retMsg, errTag, skuId);
        // A toast is shown only when a callback exists and default toasts were requested; without
        // a callback the failure is not surfaced here.
        if (this.callback != null && this.useDefaultToast) {
            AriseWishlistManager.showToast(this.context, retMsg);
        }
        if (Config.DEBUG) {
            android.taobao.windvane.extra.uc.a_2.b("deal Wishlist fail, errorCode : ", errTag, "m");
        }
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        if (Config.DEBUG) {
            int defaultStatus = AriseWishlistManager.defaultStatus;
            EventLogUtils.logEvent("onResultSuccess: ", jSONObject, "m");
        }
        // A body that is null or lacks the "success" key counts as a failure, with empty message
        // and error tag and no toast.
        if (jSONObject == null || !jSONObject.containsKey("success")) {
            AriseWishlistManager.notifyFailed(this.callback, "", "", this.skuId);
            return;
        }
        if (SafeParseUtil.parseSuccess(jSONObject)) {
            // Wishlist state is refreshed with the inherited skuId before the callback runs, so
            // observers see the new status first.
            AriseWishlistManager.refreshWishlist(this.bizScene, this.skuId, this.cancelWL);
            if (this.callback != null) {
                // The tracking payload uses fixed values: currency "EUR", value 0.0, and a single
                // item with price 0.0, quantity 1, and the item id tagged with skuIdValue.
                FirebaseFirstParams firebaseFirstParams = new FirebaseFirstParams("EUR", 0.0d);
                FirebaseProductItem firebaseProductItem = new FirebaseProductItem(0.0d, 1, this.itemId, "", "");
                firebaseProductItem.setSku_id(this.skuIdValue);
                ArrayList arrayList = new ArrayList();
                arrayList.add(firebaseProductItem);
                CpxUtHelper.getInstance().trackCpxEventWithParams("add_to_wishlist", firebaseFirstParams, arrayList);
                this.callback.onSuccess(jSONObject);
            }
            // The board picker is shown only after an add; a successful cancel skips it.
            if (!this.cancelWL) {
                // The provider is created on first use and stored on AriseWishlistManager, so
                // later results reuse the same instance.
                if (AriseWishlistManager.boardProvider == null) {
                    AriseWishlistManager.boardProvider = new AriseBoardProvider();
                }
                AriseWishlistManager.boardProvider.showBoardListDialog(this.context, this.skuId, "ITEM");
            }
        } else {
            // A missing "msg" key yields an empty message, which is used for both the failure
            // report and the optional toast.
            String string = jSONObject.containsKey("msg") ? jSONObject.getString("msg") : "";
            AriseWishlistManager.notifyFailed(this.callback, string, "", this.skuId);
            if (this.callback != null && this.useDefaultToast) {
                AriseWishlistManager.showToast(this.context, string);
            }
        }
    }
}
