/*
 * Sends a follow action as a POST request and reports the result to a listener. The listener is
 * held weakly, so a finished screen can be collected and its late callbacks are dropped. Each call
 * replaces the stored reference, so callbacks from an earlier request reach whichever listener was
 * registered last.
 */
package com.zalnotra.msg.component.messageflow.message.follow.datasource;

import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class MsgFollowDataSource {

    WeakReference<FollowListener> listenerRef;

    public void requestFollow(String pageUrl, String action, HashMap<String, Object> param, FollowListener listener) {
        listenerRef = new WeakReference<FollowListener>(listener);

        MtopRequestBuilder request = new MtopRequestBuilder(pageUrl);

        // param is serialized on its own and nested as a JSON string under param_json, then the
        // whole map is serialized again as the body; for example {"id":"7"} arrives as the string
        // value "{\"id\":\"7\"}".
        HashMap reqParams = k_2.c("accessKey", "YOUR_ACCESS_KEY", "accessToken", "YOUR_ACCESS_TOKEN");
        reqParams.put("action_code", action);
        reqParams.put("param_json", JSON.toJSONString(param));

        request.setData(JSON.toJSONString(reqParams));
        request.setMethod(MethodEnum.POST);
        // The response class lets the success callback check the parsed body's type below.
        request.setResponseClass(MsgFollowResponse.class);
        request.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object responseData) {
                FollowListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }

                // Success needs a body parsed as MsgFollowResponse; anything else is reported as a
                // failure.
                if (baseOutDo instanceof MsgFollowResponse) {
                    ((MsgFollowResponse) baseOutDo).getData();
                    listener.onFollowSucceeded();
                } else {
                    listener.onFollowFailed();
                }
            }

            @Override
            public void onError(int requestCode, MtopResponse mtopResponse, Object responseData) {
                FollowListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onFollowFailed();
                }
            }

            @Override
            public void onSystemError(int requestCode, MtopResponse mtopResponse, Object responseData) {
                FollowListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onFollowFailed();
                }
            }
        });
        request.send();
    }

    public interface FollowListener {
        void onFollowFailed();

        void onFollowSucceeded();
    }
}
