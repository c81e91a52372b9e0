/*
 * Reduces the Mtop callbacks to two outcomes. Error and system-error callbacks both forward the
 * response's return code to onResultError, while a success is re-parsed from the raw bytes and its
 * data object is handed to onResultSuccess.
 */
package com.alvavia.android.address.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop remote listener
 */
public abstract class LazUserRemoteListener implements IRemoteBaseListener {

    @Override
    public void onError(int reqType, MtopResponse response, Object handler) {
        onResultError(response, response.getRetCode());
    }

    @Override
    public void onSuccess(int reqType, MtopResponse response, BaseOutDo obj, Object handler) {

        final String responseCodeException = "MTOP_RESPONSE_JSON_PARSE_EXCEPTION";

        byte[] bytedata = response.getBytedata();

        JSONObject json;

        // The body is decoded as UTF-8 and parsed by fastjson, and any decoding or parse failure
        // reports a fixed parse-exception code instead of throwing.
        try {
            json = JSON.parseObject(new String(bytedata, "utf-8"));
        } catch (Throwable e) {
            onResultError(response, responseCodeException);
            return;
        }

        if (json != null) {
            //get prop:data
            JSONObject dataJson = json.getJSONObject("data");
            // A missing data field yields an empty object, so onResultSuccess never receives null.
            if (dataJson == null) {
                dataJson = new JSONObject();
            }

            onResultSuccess(dataJson);
        } else {
            onResultError(response, responseCodeException);
        }

    }

    @Override
    public void onSystemError(int reqType, MtopResponse response, Object handler) {
        onResultError(response, response.getRetCode());
    }

    public abstract void onResultSuccess(JSONObject data);

    public abstract void onResultError(MtopResponse mtopResponse, String retCode);
}
