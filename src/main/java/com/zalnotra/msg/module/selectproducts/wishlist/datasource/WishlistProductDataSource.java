/*
 * Fetches one page of wishlist products over MTOP and hands the outcome to the
 * WishlistProductModel that owns it. fetchWishlist serializes the caller's parameter map to JSON,
 * sends it to a fixed API with WishlistProductResponse as the response class, and attaches a new
 * listener to each request. The listener reports back through the callback field: notifyLoaded
 * with the item list on success, and notifyError on a failed call or a response without data.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.datasource;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.module.selectproducts.wishlist.model.WishlistProductModel;
import com.zalnotra.msg.module.selectproducts.wishlist.model.WishlistProductResponse;
import com.zalnotra.msg.module.selectproducts.wishlist.model.WishlistProductResponseModel;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class WishlistProductDataSource {
    /**
     * Inner class so it can reach the enclosing callback, which it casts to WishlistProductModel,
     * so the callback passed to the constructor must be that class or the cast throws.
     */
    class WishlistResponseListener extends MsgSimpleRemoteBaseListener {
        WishlistResponseListener() {
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object obj) {
            ((WishlistProductModel) WishlistProductDataSource.this.callback).notifyError();
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
            if (baseOutDo != null) {
                WishlistProductResponseModel data = ((WishlistProductResponse) baseOutDo).getData();
                // A response without a data payload counts as an error, while a null or empty
                // itemList is passed on unchanged as a load.
                if (data == null) {
                    ((WishlistProductModel) WishlistProductDataSource.this.callback).notifyError();
                    return;
                }
                WishlistProductDataCallback wishlistProductDataCallback = WishlistProductDataSource.this.callback;
                ((WishlistProductModel) wishlistProductDataCallback).notifyLoaded(data.itemList);
                return;
            }
            ((WishlistProductModel) WishlistProductDataSource.this.callback).notifyError();
        }
    }
    @NonNull
    final WishlistProductDataCallback callback;

    public WishlistProductDataSource(@NonNull WishlistProductDataCallback wishlistProductDataCallback) {
        this.callback = wishlistProductDataCallback;
    }

    public final void fetchWishlist(@NonNull HashMap hashMap) {
        MtopRequestBuilder mtopRequestBuilder = new MtopRequestBuilder("mtop.global.im.app.buyer.wishlist.get.arise");
        mtopRequestBuilder.setData(JSON.toJSONString(hashMap));
        // The listener casts the parsed body to WishlistProductResponse, so this class and that
        // cast must stay in step.
        mtopRequestBuilder.setResponseClass(WishlistProductResponse.class);
        mtopRequestBuilder.setListener(new WishlistResponseListener());
        mtopRequestBuilder.send();
    }
}
