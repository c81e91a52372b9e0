/*
 * Pool-thread step of AsyncRemoteObjectListener that converts the payload into the listener's type
 * argument. It reads a LazMtopResponseResult's fastjson data directly, and otherwise parses the
 * string under "data" in the raw response JSON. Any exception is swallowed and leaves data null.
 * The result is always posted to the UI thread in a ResponseDelivery, so onResponse runs even when
 * parsing fails.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.network.LazMtopResponseResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

final class ResultParser implements Runnable {

    final AsyncRemoteObjectListener listener;
    final BaseOutDo bod;
    final MtopResponse response;

    ResultParser(AsyncRemoteObjectListener listener, BaseOutDo baseOutDo, MtopResponse response) {
        this.listener = listener;
        this.bod = baseOutDo;
        this.response = response;
    }

    @Override
    public final void run() {
        Object data = null;
        try {
            if (bod instanceof LazMtopResponseResult) {
                data = ((JSONObject) bod.getData()).toJavaObject(AsyncRemoteObjectListener.getResultClass(listener));
            } else {
                org.json.JSONObject dataJsonObject = this.response.getDataJsonObject();
                // A missing "data" key leaves data null.
                if (dataJsonObject != null && dataJsonObject.has("data")) {
                    String jsonStringData = dataJsonObject.getString("data");
                    data = JSON.parseObject(jsonStringData, AsyncRemoteObjectListener.getResultClass(listener));
                }
            }
        } catch (Exception e) {
        }
        TaskExecutor.postUi(new ResponseDelivery(this, data));
    }
}
