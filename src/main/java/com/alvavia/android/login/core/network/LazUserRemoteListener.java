/*
 * Turns the mtop base listener into two abstract callbacks that subclasses implement. Both error
 * paths forward the response together with its own return code. The success path parses the raw
 * response bytes as UTF-8 JSON and passes on the "data" object.
 */
package com.alvavia.android.login.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class LazUserRemoteListener implements IRemoteBaseListener {

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        byte[] byteData = mtopResponse.getBytedata();

        JSONObject jsonObject;
        // Any parse failure, including a null byte array that makes the String constructor throw,
        // is reported and becomes an error with a fixed code, so onResultSuccess is never reached.
        try {
            jsonObject = JSON.parseObject(new String(byteData, StandardCharsets.UTF_8));
        } catch (Throwable t) {
            MrvLogger.reportException("login", "LazUserRemoteListener.onSuccess", t);
            onResultError(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        if (jsonObject != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            // A missing or null "data" becomes an empty object, so onResultSuccess always gets a
            // non-null argument.
            if (data == null) {
                data = new JSONObject();
            }

            onResultSuccess(data);
        } else {
            onResultError(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
        }

    }

    public abstract void onResultSuccess(JSONObject jsonObject);

    public abstract void onResultError(MtopResponse mtpResponse, String errorCode);
}
