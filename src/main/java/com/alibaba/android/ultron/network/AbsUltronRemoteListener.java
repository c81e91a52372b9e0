/*
 * Adapts the MTop callback listener to a two-method contract. A successful response body is
 * decoded as UTF-8 JSON and its "data" object goes to onResultSuccess. Every failure path,
 * including transport and system errors, ends in onResultError with a return code.
 */
package com.alibaba.android.ultron.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Ultron 拉单接口
 */
public abstract class AbsUltronRemoteListener implements IRemoteBaseListener {

    public abstract void onResultSuccess(JSONObject data);

    public abstract void onResultError(MtopResponse mtopResponse, String retCode);

    /**
     * Ultron Mtop拉单返回的数据解析异常
     */
    public final static String ULTRON_MTOP_RESPONSE_JSON_PARSE_EXCEPTION = "ULTRON_RESPONSE_JSON_PARSE_EXCEPTION";
    /**
     * Ultron Mtop拉单缺少data字段
     */
    public final static String ULTRON_MTOP_RESPONSE_JSON_LACK_DATA_NODE = "ULTRON_RESPONSE_JSON_LACK_DATA_NODE";

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        byte[] byteArray = mtopResponse.getBytedata();
        JSONObject jsonObj = null;
        try {
            // A null byte array makes the String constructor throw, so an empty body is also
            // reported as a parse exception.
            jsonObj = JSON.parseObject(new String(byteArray, "utf-8"));
        } catch (Throwable throwable) {
            this.onResultError(mtopResponse, ULTRON_MTOP_RESPONSE_JSON_PARSE_EXCEPTION);
            return;
        }
        if (jsonObj == null) {
            this.onResultError(mtopResponse, ULTRON_MTOP_RESPONSE_JSON_PARSE_EXCEPTION);
            return;
        }

        // A missing or null "data" node yields the lack-data code rather than a success call with
        // null.
        JSONObject dataObj = jsonObj.getJSONObject("data");
        if (dataObj == null) {
            this.onResultError(mtopResponse, ULTRON_MTOP_RESPONSE_JSON_LACK_DATA_NODE);
            return;
        }
        this.onResultSuccess(dataObj);
    }

    /**
     * Transport errors and system errors are handled the same way: the SDK's retCode is passed
     * through unchanged as the error code.
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        this.onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        this.onResultError(mtopResponse, mtopResponse.getRetCode());
    }
}
