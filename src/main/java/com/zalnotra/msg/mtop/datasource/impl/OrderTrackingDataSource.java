/*
 * Posts one order-tracking card action for a buyer to an MTOP API without returning anything to
 * the caller. Its listener only passes a message built from the response to a_2.n.
 */
package com.zalnotra.msg.mtop.datasource.impl;

import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.response.OrderTrackingResponse;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * order tracking data source
 */
public final class OrderTrackingDataSource {

    /**
     * send the order tracking card action for the given user.
     */
    public final void sendTrackingAction(String buyerUserId) {
        MtopRequestBuilder builder = new MtopRequestBuilder("mtop.lazada.lsms.im.card.action.buyer");
        // The buyer id params are serialized to a JSON string first. That string, not an object,
        // becomes the param_json value next to action_code, so the body carries JSON nested inside
        // a JSON string.
        HashMap params = k_2.b("master_user_id", buyerUserId);
        String paramStr = JSON.toJSONString(params);
        params = k_2.b("action_code", "wheresmyorderCard_action");
        params.put("param_json", paramStr);
        builder.setData(JSON.toJSONString(params));
        // POST is set explicitly because the builder defaults to GET.
        builder.setMethod(MethodEnum.POST);
        builder.setResponseClass(OrderTrackingResponse.class);
        // System errors also arrive in onError through MsgSimpleRemoteBaseListener.
        builder.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object responseObj) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OrderTrackingDS", com.ali.ha.fulltrace.a_2.a("onError, get order tracking: ").append(mtopResponse.toString()).toString());
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object responseObj) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OrderTrackingDS", com.ali.ha.fulltrace.a_2.a("onSuccess, get order tracking: ").append(mtopResponse.toString()).toString());
            }
        });
        builder.send();
    }
}
