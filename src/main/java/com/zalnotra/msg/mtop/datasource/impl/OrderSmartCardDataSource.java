/*
 * Fetches an order smart card from an MTOP API using deep-link style parameters and reports
 * through OrderSmartCardCallback. Each path in load ends in onLoaded with the response data, or in
 * onError. onError covers a missing order id, a failed request and an unexpected result type.
 */
package com.zalnotra.msg.mtop.datasource.impl;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.datasource.OrderSmartCardCallback;
import com.zalnotra.msg.mtop.model.OrderSmartCardModel;
import com.zalnotra.msg.mtop.response.OrderSmartCardResponse;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class OrderSmartCardDataSource {

    public final void load(Map<String, String> params, final OrderSmartCardCallback callback) {
        // Keys are read in lowercase ("orderid") but sent in camelCase ("orderId"), and only the
        // order id is required.
        String orderId = params.get("orderid");
        if (!TextUtils.isEmpty(orderId)) {
            HashMap requestParams = k_2.b("orderId", orderId);
            // Sub-order and target ids are added even when absent, so they may be null values in
            // the map.
            requestParams.put("subOrderId", params.get("suborderid"));
            requestParams.put("targetId", params.get("targetid"));
            MtopRequestBuilder builder = new MtopRequestBuilder("mtop.global.im.app.buyer.order.get.arise");
            builder.setData(JSON.toJSONString(requestParams));
            builder.setResponseClass(OrderSmartCardResponse.class);
            builder.setListener(new MsgSimpleRemoteBaseListener() {
                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object responseObj) {
                    callback.onError();
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object responseObj) {
                    // instanceof also rejects null, so a success with no body, or with another
                    // type, becomes onError.
                    if (baseOutDo instanceof OrderSmartCardResponse) {
                        OrderSmartCardModel data = ((OrderSmartCardResponse) baseOutDo).getData();
                        callback.onLoaded(data);
                    } else {
                        callback.onError();
                    }
                }
            });
            builder.send();
        } else {
            callback.onError();
        }
    }
}
