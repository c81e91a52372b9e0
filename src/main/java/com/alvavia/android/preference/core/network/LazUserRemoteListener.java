package com.alvavia.android.preference.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 用户请求监听基类
 * */
public abstract class LazUserRemoteListener implements IRemoteBaseListener {

    /**
     * 获取 EagleEye TraceId，每个网络请求对应一个
     * */
    public String getEagleEyeTraceId(MtopResponse mtopResponse) {
        // Any failure while reading headers, including a null response, is caught and yields an
        // empty string, so callers never have to handle an exception here.
        try {
            Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
            if (headerFields == null) {
                return "";
            }
            List<String> traceIdArray = headerFields.get("EagleEye-TraceId");
            if (traceIdArray == null || traceIdArray.isEmpty()) {
                return "";
            }
            // Only the first value of the EagleEye-TraceId header is returned; any further values
            // are ignored.
            return traceIdArray.get(0);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * callback error dispatch
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Business errors and system errors both go to onResultError with the response's own ret
        // code, so subclasses see a single error path.
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    /**
     * 返回结果失败后的回调
     * */
    public abstract void onResultError(MtopResponse mtopResponse, String retCode);

    /**
     * 返回结果成功后的回调
     * @param responseData 响应数据，一定不为null
     * */
    public abstract void onResultSuccess(JSONObject responseData);

    /**
     * success dispatch
     * */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        byte[] bytedata = mtopResponse.getBytedata();
        JSONObject resultJO;
        // A null body or malformed JSON is reported as an error with a fixed code instead of
        // reaching onResultSuccess.
        try {
            String bodyStr = new String(bytedata, StandardCharsets.UTF_8);
            resultJO = JSON.parseObject(bodyStr);
        } catch (Throwable e) {
            onResultError(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }
        if (resultJO != null) {
            JSONObject responseData = resultJO.getJSONObject("data");
            // A missing "data" object is replaced with an empty one, which keeps the promise that
            // onResultSuccess never gets null.
            if (responseData == null) {
                responseData = new JSONObject();
            }
            onResultSuccess(responseData);
        } else {
            onResultError(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
        }
    }

    /**
     * system error dispatch
     * */
    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }
}
