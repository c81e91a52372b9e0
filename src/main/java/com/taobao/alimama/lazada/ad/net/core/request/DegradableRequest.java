/*
 * Sends a DegradableTask over the anetwork DegradableNetwork, copying the task's URI, redirect,
 * retry, timeout and header settings onto a RequestImpl with UTF-8 charset. The result arrives
 * through NetworkCallbackAdapter.
 */
package com.taobao.alimama.lazada.ad.net.core.request;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.alimama.lazada.ad.global.Global;
import com.taobao.alimama.lazada.ad.net.core.response.ResponseCallback;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;
import com.taobao.alimama.lazada.ad.net.core.task.DegradableTask;

import java.util.Map;

public final class DegradableRequest extends BaseNetRequest {

    @Override
    public final void execute(AbsNetRequestTask task, ResponseCallback callback) {
        // The cast throws ClassCastException for other task types; the manager pairs this
        // transport only with DegradableTask.
        DegradableTask degradableTask = (DegradableTask)task;
        Network degradableNetwork = new DegradableNetwork(Global.getApplication());
        RequestImpl request = new RequestImpl(degradableTask.getUri());
        request.setCharset("UTF-8");
        request.setFollowRedirects(degradableTask.isFollowRedirects());
        request.setRetryTime(degradableTask.getRetryTime());
        request.setConnectTimeout(degradableTask.getConnectTimeout());
        request.setReadTimeout(degradableTask.getReadTimeout());
        if (degradableTask.getHeaders() != null) {
            Map<String, String> header = degradableTask.getHeaders();
            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Because the context passed here is null, NetworkCallbackAdapter reports null data; the
        // response carries only the HTTP code and description.
        degradableNetwork.asyncSend(request, null, null,
                new NetworkCallbackAdapter(callback));
    }
}
