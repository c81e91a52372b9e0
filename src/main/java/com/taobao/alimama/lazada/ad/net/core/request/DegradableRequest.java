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
        DegradableTask task2 = (DegradableTask)task;
        Network degradableNetwork = new DegradableNetwork(Global.getApplication());
        RequestImpl request = new RequestImpl(task2.getUri());
        // Network settings come from the task; the transport's own retry count is separate from
        // the manager's retry queue.
        request.setCharset("UTF-8");
        request.setFollowRedirects(task2.isFollowRedirects());
        request.setRetryTime(task2.getRetryTime());
        request.setConnectTimeout(task2.getConnectTimeout());
        request.setReadTimeout(task2.getReadTimeout());
        if (task2.getHeaders() != null) {
            Map<String, String> header = task2.getHeaders();
            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        degradableNetwork.asyncSend(request, null, null,
                new NetworkCallbackAdapter(callback));
    }
}
