/*
 * Adapts the anetwork finish callback to ResponseCallback. A null event leaves code null, which
 * ResponseDispatcher handles as a network failure; otherwise the HTTP code becomes a string such
 * as "200" that is checked against the task's success and retry codes.
 */
package com.taobao.alimama.lazada.ad.net.core.request;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;

import com.taobao.alimama.lazada.ad.net.core.response.NetResponse;
import com.taobao.alimama.lazada.ad.net.core.response.ResponseCallback;

final class NetworkCallbackAdapter implements NetworkCallBack.FinishListener {

    final ResponseCallback callback;

    NetworkCallbackAdapter(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinished(NetworkEvent.FinishEvent resp, Object context) {
        NetResponse r = new NetResponse();
        if (resp != null) {
            r.code = String.valueOf(resp.getHttpCode());
            r.codeMsg = resp.getDesc();
            r.data = context;
        }
        if (callback != null) {
            callback.onResponse(r);
        }
    }
}
