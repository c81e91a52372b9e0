/*
 * Turns a JSON request description into an mtop request and builds it on the poplayer's Mtop
 * instance. It then adds any extra headers, registers the listener and starts the request. Success
 * goes to IDataCallback.onSuccess; business and system errors both go to onError.
 */
package com.zalnotra.android.rocket.pha.core.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.zalnotra.android.rocket.pha.core.IDataCallback;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a PHA data request described as JSON: "api", "v", "data" (object or text) and optional
 * "ext_headers". The callback gets the response's data object as JSON text, or the error message.
 */
public class MtopRequest {

    /**
     * The request must be non-null. A missing "api" or "v" only sets a null name or version, and
     * the listener is registered before startRequest.
     */
    @SuppressWarnings("rawtypes")
    public void request(JSONObject request, final IDataCallback callback) {
        mtopsdk.mtop.domain.MtopRequest mtopRequest = new mtopsdk.mtop.domain.MtopRequest();
        mtopRequest.setApiName(request.getString("api"));
        mtopRequest.setVersion(request.getString("v"));
        mtopRequest.setNeedEcode(false);
        Object data = request.get("data");
        if (data != null) {
            // A text value is sent as is; any other value, such as a JSON object, is serialized to
            // JSON text with fastjson.
            mtopRequest.setData(data instanceof String ? (String) data : JSON.toJSONString(data));
        }
        MtopBusiness business = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest);
        JSONObject extHeaders = request.getJSONObject("ext_headers");
        if (extHeaders != null) {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, Object> entry : extHeaders.entrySet()) {
                // Each header value goes through String.valueOf, so 5 becomes "5" and a null value
                // becomes the text "null".
                headers.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            business.headers(headers);
        }
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outputObject, Object context) {
                // A success with no response or no data object reaches the callback as
                // onSuccess(null).
                org.json.JSONObject dataJson = response != null ? response.getDataJsonObject() : null;
                callback.onSuccess(dataJson != null ? dataJson.toString() : null);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                // Both error paths pass the response's retMsg. With no response, only the fallback
                // text ("request error" or "system error") tells them apart.
                callback.onError(response != null ? response.getRetMsg() : "request error");
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                callback.onError(response != null ? response.getRetMsg() : "system error");
            }
        });
        business.startRequest();
    }
}
