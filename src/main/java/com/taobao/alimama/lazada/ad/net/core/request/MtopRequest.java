/*
 * Sends an MtopTask2 through the Mtop SDK and turns the finish event into a NetResponse for the
 * manager. execute builds the SDK request from the task's input object, merges extra parameters
 * and sends it asynchronously. The inner listener later reads the task and callback stored in
 * fields, so each instance serves one request, which fits the manager creating a new instance per
 * call.
 */
package com.taobao.alimama.lazada.ad.net.core.request;

import com.taobao.alimama.lazada.ad.global.Global;
import com.taobao.alimama.lazada.ad.net.core.response.NetResponse;
import com.taobao.alimama.lazada.ad.net.core.response.ResponseCallback;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;
import com.taobao.alimama.lazada.ad.net.core.task.MtopTask2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

public final class MtopRequest extends BaseNetRequest {

    private MtopTask2 task;
    private ResponseCallback callback;

    @Override
    public final void execute(AbsNetRequestTask task, ResponseCallback callback) {
        this.task = (MtopTask2) task;
        this.callback = callback;
        mtopsdk.mtop.domain.MtopRequest request = MtopConvert.inputDoToMtopRequest(((MtopTask2) task).getInputDo());
        Map<String, String> addParams = ((MtopTask2) task).getExtraParams();
        if (addParams != null && !addParams.isEmpty()) {
            if (request.dataParams == null) {
                request.dataParams = new HashMap<>();
            }
            // The merged params go into dataParams and the data string is rebuilt from that map,
            // so the serialized data also carries them.
            request.dataParams.putAll(addParams);
            request.setData(ReflectUtil.convertMapToDataStr(request.dataParams));
        }
        Mtop.instance(Global.getApplication())
                .build(request, null)
                .addListener(new CommonMtopListener())
                .asyncRequest();
    }


    private class CommonMtopListener implements MtopCallback.MtopFinishListener {

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object obj) {
            MtopResponse response = mtopFinishEvent.getMtopResponse();
            NetResponse netResponse = new NetResponse();
            netResponse.code = response.getRetCode();
            netResponse.codeMsg = response.getRetMsg();
            // Output is parsed into the task's output class only on API success; otherwise data
            // stays null and only code and message reach the dispatcher.
            if (response.isApiSuccess()) {
                netResponse.data = MtopConvert.jsonToOutputDO(response.getBytedata(), task.getOutputClass());
            }
            if (callback != null) {
                callback.onResponse(netResponse);
            }
        }
    }
}
