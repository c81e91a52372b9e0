/*
 * Sends one remote order-list request for each loadOrders call and routes the outcome back to the
 * callback. The params map is serialized to JSON as the request data, and the reply is parsed into
 * MsgOrderResponse. The listener then unwraps its OrderResponseModel. Each failure path (request
 * error, null body, null data) ends in onError. Otherwise the order list, which may be null, goes
 * to onOrdersLoaded.
 */
package com.zalnotra.msg.module.selectorders.datasource;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.module.selectorders.entity.OrderModel;
import com.zalnotra.msg.module.selectorders.model.MsgOrderModelImpl;
import com.zalnotra.msg.module.selectorders.model.MsgOrderResponse;
import com.zalnotra.msg.module.selectorders.model.OrderResponseModel;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class OrderDataSource {
    /**
     * Every callback call casts this field to MsgOrderModelImpl, so any other implementation
     * throws ClassCastException when a reply arrives.
     */
    @NonNull
    final OrderDataCallback callback;

    public OrderDataSource(@NonNull OrderDataCallback callbackParam) {
        callback = callbackParam;
    }

    /**
     * Returns as soon as the request is sent, and results arrive later through the listener. Each
     * map entry becomes a JSON field, so {pageNum=2} is sent as {"pageNum":"2"}.
     */
    public final void loadOrders(@NonNull HashMap params) {
        MtopRequestBuilder builder = new MtopRequestBuilder("mtop.global.im.app.buyer.orderlist.get.arise");
        builder.setData(JSON.toJSONString(params));
        // The cast of baseOutDo to MsgOrderResponse in onSuccess depends on replies being parsed
        // into this class.
        builder.setResponseClass(MsgOrderResponse.class);
        builder.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                a_2.e("OrderDataSource", "onError: " + mtopResponse.toString());
                ((MsgOrderModelImpl) callback).onError();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (baseOutDo != null) {
                    // getData may return null, in which case the presenter gets onError.
                    OrderResponseModel data = ((MsgOrderResponse) baseOutDo).getData();
                    if (data == null) {
                        a_2.e("OrderDataSource", "onSuccess, data was null: " + mtopResponse.toString());
                        ((MsgOrderModelImpl) callback).onError();
                        return;
                    }
                    OrderDataCallback orderCallback = callback;
                    // A null orderList is passed through; onOrdersLoaded reports it to the
                    // presenter as an error.
                    List<OrderModel.OrderItem> orderList = data.orderList;
                    ((MsgOrderModelImpl) orderCallback).onOrdersLoaded(orderList);
                } else {
                    // A success with no parsed body is treated the same as a request error, so the
                    // view still hears back.
                    a_2.e("OrderDataSource", "onSuccess, baseOutDo was null: " + mtopResponse.toString());
                    ((MsgOrderModelImpl) callback).onError();
                }
            }
        });
        builder.send();
    }
}
