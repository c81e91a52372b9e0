/*
 * Mtop call for share short links. It is built like CPIShortLinkRequest but uses a different API
 * name and a shortLink parameter, adds no UT session ID, and parses replies into
 * DecodeShortLinkResponse.
 */
package com.zalnotra.android.compat.shortlink;

import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.traffic.TrafficTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class ShareShortLinkRequest extends LazMtopRequest {

    public ShareShortLinkRequest(String shortLink) {
        super("mtop.arise.share.shortlink.decode", "1.0");
        // Only the traffic tag is added to the object k_2.a returns.
        JSONObject requestParams = k_2.a("shortLink", shortLink);
        requestParams.put("mkttid", TrafficTracker.getInstance().getTrafficTag());
        setRequestParams(requestParams);
        connectionTimeoutMills = 4000;
        socketTimeoutMills = 6000;
        retryTimes = 3;
    }

    /**
     * Accepts the same two reply shapes as the CPI request: a fastjson data object is converted
     * directly, otherwise the raw data string is parsed. Returns null when there is no data object
     * or no data key.
     */
    public DecodeShortLinkResponse parseMtopResponse(MtopResponse mtopResponse, BaseOutDo outputDO) throws JSONException {
        DecodeShortLinkResponse responseBean = null;
        if (outputDO instanceof LazMtopResponseResult) {
            LazMtopResponseResult resultFastjson = (LazMtopResponseResult) outputDO;
            responseBean = resultFastjson.getData().toJavaObject(DecodeShortLinkResponse.class);
        } else {
            org.json.JSONObject respJSONDO = mtopResponse.getDataJsonObject();
            if (respJSONDO != null && respJSONDO.has("data")) {
                String data = respJSONDO.getString("data");
                responseBean = JSON.parseObject(data, DecodeShortLinkResponse.class);
            }

        }
        return responseBean;
    }
}
