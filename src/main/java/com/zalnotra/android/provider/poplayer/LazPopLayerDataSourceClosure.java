/*
 * Listener for the popup config request. Errors and system errors both log the trace id and report
 * the response's ret code and message through onFailure. On success it records request timing and
 * the trace id in a string map, decodes the body bytes as UTF-8 JSON and hands both to onData.
 */
package com.zalnotra.android.provider.poplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

class LazPopLayerDataSourceClosure implements IRemoteBaseListener {

    final LazPopLayerDataSource outer;
    final long startTime;
    final DataCallback callback;

    LazPopLayerDataSourceClosure(LazPopLayerDataSource outer, long startTime, DataCallback dataCallback) {
        this.outer = outer;
        this.startTime = startTime;
        this.callback = dataCallback;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        String traceId = PopLayerLog.getTraceId(mtopResponse);
        PopLayerLog.log("getPopLayerConfigInfo mtop error, errorCode:" + mtopResponse.getRetCode() + ", errorMessage:" + mtopResponse.getRetMsg() + ", traceId:" + traceId);
        callback.onFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        // System errors take the same path as business errors, so callers see one onFailure shape
        // for both.
        onError(i, mtopResponse, obj);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        long time = System.currentTimeMillis();
        long reqTime = System.currentTimeMillis() - this.startTime;
        PopLayerLog.log("getPopLayerConfigInfo mtopReqTime：" + reqTime);
        try {
            // parse
            String traceId = PopLayerLog.getTraceId(mtopResponse);
            long mtopParseTime = System.currentTimeMillis() - time;
            long mtopTotalTime = System.currentTimeMillis() - this.startTime;

            // Values are millisecond counts kept as strings; a request sent at 1000 and answered
            // at 1350 gives mtopReqTime "350".
            HashMap metaMap = new HashMap();
            metaMap.put("traceId", traceId);
            metaMap.put("mtopReqTime", String.valueOf(reqTime));
            metaMap.put("mtopParseTime", String.valueOf(mtopParseTime));
            metaMap.put("mtopTotalTime", String.valueOf(mtopTotalTime));

            JSONObject infoJson = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"));
            callback.onData(metaMap, infoJson);
        } catch (Throwable e) {
            // Covers decoding and parsing failures, and also anything thrown by onData itself; all
            // of them are reported as JSON_PARSE_EXCEPTION.
            callback.onFailure("JSON_PARSE_EXCEPTION", "json parse error", mtopResponse);
        }
    }
}
