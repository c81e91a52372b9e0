/*
 * Turns a raw network success into a parsed JSON result for subclasses, reporting through the two
 * result callbacks instead of the raw one.
 */
package com.zalnotra.android.xrender.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop请求监听器
 * 主要处理字符串解析
 */
public abstract class AbsXRenderRemoteListener extends LazAbsRemoteListener {

    public AbsXRenderRemoteListener() {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        byte[] resultBytes = mtopResponse.getBytedata();

        JSONObject result;
        // Null body bytes make the String constructor throw, so they fall into the parse-error
        // branch along with malformed JSON.
        try {
            String resultString = new String(resultBytes, "utf-8");
            result = JSON.parseObject(resultString);
        } catch (Throwable e) {

            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        if (result == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        // The data node only gates success. onResultSuccess receives the whole parsed response,
        // not just the data node.
        JSONObject data = result.getJSONObject("data");
        if (data == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_LACK_DATA_NODE");
        } else {
            onResultSuccess(result);
        }
    }
}
