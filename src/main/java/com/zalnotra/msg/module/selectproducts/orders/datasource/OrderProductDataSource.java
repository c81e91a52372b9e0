/*
 * Sends one remote request for a page of order products and reports the outcome back to the model
 * that created it. The caller's parameters are serialized to JSON as the request body, and the
 * response is parsed into OrderProductResponse. The anonymous listener then sends a non-null
 * payload's order list to onOrderProductsLoaded and every other outcome to notifyError.
 */
package com.zalnotra.msg.module.selectproducts.orders.datasource;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.module.selectproducts.orders.model.OrderProductResponse;
import com.zalnotra.msg.module.selectproducts.orders.model.OrderProductResponseModel;
import com.zalnotra.msg.module.selectproducts.orders.model.OrderProductsModelImpl;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class OrderProductDataSource {

    @NonNull
    final OrderProductCallback callback;

    /**
     * Each listener method casts this callback to OrderProductsModelImpl, so the callback passed
     * in must be an instance of that class.
     */
    public OrderProductDataSource(@NonNull OrderProductCallback callback) {
        this.callback = callback;
    }

    public final void loadOrderProducts(@NonNull HashMap<String, String> extraParams) {
        MtopRequestBuilder request = new MtopRequestBuilder("mtop.global.im.app.buyer.orderlist.product.get.arise");
        request.setData(JSON.toJSONString(extraParams));
        request.setResponseClass(OrderProductResponse.class);
        request.setListener(new MsgSimpleRemoteBaseListener() {

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                ((OrderProductsModelImpl) OrderProductDataSource.this.callback).notifyError();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo domain, Object o) {
                // A success whose parsed body is not an OrderProductResponse is handled the same
                // way as a network error.
                if (domain instanceof OrderProductResponse) {
                    // getData() may be null here, which is reported as an error.
                    OrderProductResponseModel data = ((OrderProductResponse) domain).getData();
                    if (data == null) {
                        ((OrderProductsModelImpl) OrderProductDataSource.this.callback).notifyError();
                        return;
                    }
                    ((OrderProductsModelImpl) OrderProductDataSource.this.callback).onOrderProductsLoaded(data.orderList);
                } else {
                    ((OrderProductsModelImpl) OrderProductDataSource.this.callback).notifyError();
                }
            }
        });
        // send comes last, so the body, response class and listener are all set on the builder
        // before the request goes out.
        request.send();
    }
}
