/*
 * Describes the mtop call that decodes CPI short links and reads its reply into a
 * CPIDecodeResponse. ShortLinkDecodeProxy builds it for c. hosts and later passes the reply to
 * parseMtopResponse.
 */
package com.zalnotra.android.compat.shortlink;

import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.utils.OmUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class CPIShortLinkRequest extends LazMtopRequest {



    public CPIShortLinkRequest(String shortLink) {
        super("mtop.arise.marketing.applink.trace", "1.0");
        // The object k_2.a returns for requestLink and shortLink also gets the traffic tag and a
        // UT session ID fetched under this class's simple name.
        JSONObject requestParams = k_2.a("requestLink", shortLink);
        requestParams.put("mkttid", TrafficTracker.getInstance().getTrafficTag());
        requestParams.put("utSessionId", OmUtils.fetchUtsid(CPIShortLinkRequest.class.getSimpleName()));
        setRequestParams(requestParams);
        // Connection timeout 4000, socket timeout 6000 and 3 retries, the same values
        // ShareShortLinkRequest uses.
        connectionTimeoutMills = 4000;
        socketTimeoutMills = 6000;
        retryTimes = 3;
    }


    /**
     * Handles two reply shapes. A LazMtopResponseResult has its fastjson data object converted
     * directly; any other output object falls back to the raw data string, which is parsed with
     * fastjson. Returns null when the raw data object or its data key is missing.
     */
    public CPIDecodeResponse parseMtopResponse(MtopResponse mtopResponse, BaseOutDo outputDO) throws JSONException {
        CPIDecodeResponse responseBean = null;
        if (outputDO instanceof LazMtopResponseResult) {
            LazMtopResponseResult resultFastjson = (LazMtopResponseResult) outputDO;
            responseBean = resultFastjson.getData().toJavaObject(CPIDecodeResponse.class);
        } else {
            org.json.JSONObject respJSONDO = mtopResponse.getDataJsonObject();
            if (respJSONDO != null && respJSONDO.has("data")) {
                String data = respJSONDO.getString("data");
                responseBean = JSON.parseObject(data, CPIDecodeResponse.class);
            }
        }
        return responseBean;
    }

    /**
     * Both parse paths produce this type; landingPage in the reply fills landingPageUrl, which
     * ShortLinkDecodeProxy takes as the landing URL.
     */
    public static class CPIDecodeResponse {

        @JSONField(name = "landingPage")
        public String landingPageUrl;

        @JSONField(name = "trackingType")
        public String trackingType;

        public String getLandingPageUrl() {
            return landingPageUrl;
        }

        public void setLandingPageUrl(String landingPageUrl) {
            this.landingPageUrl = landingPageUrl;
        }

        public String getTrackingType() {
            return trackingType;
        }

        public void setTrackingType(String trackingType) {
            this.trackingType = trackingType;
        }
    }
}
