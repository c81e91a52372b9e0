/*
 * Sends the cart-product request for one page and routes the outcome back to the model.
 * requestCartProducts writes the params map as JSON for the request body, binds
 * CartProductResponse as the reply type and sends the request. The anonymous listener then calls
 * either onProductsLoaded with the parsed item list or onLoadError. Each callback casts the stored
 * listener to CartProductModel, so the listener passed in must be that class or the cast throws.
 */
package com.zalnotra.msg.module.selectproducts.cart.datasource;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.module.selectproducts.cart.model.CartProductModel;
import com.zalnotra.msg.module.selectproducts.cart.model.CartProductResponse;
import com.zalnotra.msg.module.selectproducts.cart.model.CartProductResponseModel;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class CartProductDataSource {

    @NonNull
    final CartProductDataListener listener;

    public CartProductDataSource(@NonNull CartProductDataListener listener) {
        this.listener = listener;
    }

    /**
     * params must serialise to a JSON object; CartProductModel fills it with pageNum and targetId
     * as strings.
     */
    public final void requestCartProducts(@NonNull HashMap params) {
        MtopRequestBuilder builder = new MtopRequestBuilder("mtop.global.im.app.buyer.cart.get.arise");
        builder.setData(JSON.toJSONString(params));
        builder.setResponseClass(CartProductResponse.class);
        builder.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onError(int requestType, MtopResponse response, Object handler) {
                ((CartProductModel)CartProductDataSource.this.listener).onLoadError();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo tBaseOutDo, Object handler) {
                // A null parsed body, a null data field and a transport error all end in the same
                // onLoadError call, so the model cannot tell them apart.
                if (tBaseOutDo != null) {
                    CartProductResponse productResponse = (CartProductResponse) tBaseOutDo;
                    // A response with no data field counts as an error; itemList is passed on as
                    // it arrives.
                    CartProductResponseModel modelInfo = productResponse.getData();
                    if (modelInfo == null) {
                        ((CartProductModel)CartProductDataSource.this.listener).onLoadError();
                        return;
                    }
                    ((CartProductModel)CartProductDataSource.this.listener).onProductsLoaded(modelInfo.itemList);
                } else {
                    ((CartProductModel)CartProductDataSource.this.listener).onLoadError();
                }
            }
        });
        // Every builder setting has to be made before this call, which starts the request.
        builder.send();
    }

}
