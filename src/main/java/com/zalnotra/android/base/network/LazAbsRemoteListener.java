/*
 * Adapts the remote-call callback interface to two simpler callbacks. System and business errors
 * both reach onResultError with the response's return code. A success response is decoded as UTF-8
 * JSON, and only its "data" object is handed to onResultSuccess. An unparsable body or a missing
 * "data" node is reported through onResultError with one of the two constant codes.
 */
package com.zalnotra.android.base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class LazAbsRemoteListener implements IRemoteBaseListener {

    public static final String LAZ_MTOP_RESPONSE_JSON_PARSE_EXCEPTION = "RESPONSE_JSON_PARSE_EXCEPTION";
    public static final String LAZ_MTOP_RESPONSE_JSON_LACK_DATA_NODE = "RESPONSE_JSON_LACK_DATA_NODE";

    /**
     * This shares one path with onError, so a subclass can tell a system error from a business
     * error only by the code or the response.
     */
    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    public abstract void onResultSuccess(JSONObject jsonObject);

    public abstract void onResultError(MtopResponse mtopResponse, String errorCode);

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        byte[] bytedata = mtopResponse.getBytedata();
        JSONObject rootJsonObj = null;
        try {
            // A null byte array makes this constructor throw, and the catch below turns that into
            // the parse-exception code.
            String dataStr = new String(bytedata, "utf-8");
            rootJsonObj = JSON.parseObject(dataStr);
        } catch (Throwable e) {
            // A parse failure reports this code once and returns before the null check below.
            onResultError(mtopResponse, LAZ_MTOP_RESPONSE_JSON_PARSE_EXCEPTION);
            return;
        }

        if (rootJsonObj == null) {
            onResultError(mtopResponse, LAZ_MTOP_RESPONSE_JSON_PARSE_EXCEPTION);
            return;
        }

        // The root object is dropped and only its "data" child reaches the subclass. A body such
        // as {"ret":[...]} with no data node is reported as LAZ_MTOP_RESPONSE_JSON_LACK_DATA_NODE.
        JSONObject dataJsonObj = rootJsonObj.getJSONObject("data");
        if (dataJsonObj == null) {
            onResultError(mtopResponse, LAZ_MTOP_RESPONSE_JSON_LACK_DATA_NODE);
            return;
        }

        onResultSuccess(dataJsonObj);
    }
}
