/*
 * Builds the POST request for the search-bar recommendation MTOP API, version 1.0. The constructor
 * fills one JSON object with device, locale, user and fixed scene fields and overlays the caller's
 * query parameters. It serialises that object into the "params" field of a second object that
 * carries the same base fields. It then overlays the query parameters again and sets the timeouts
 * and retry count.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.ut.device.UTDevice;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class SearchBarDataRequest extends LazMtopRequest {
    public SearchBarDataRequest(Map<String, String> queryParams, @Nullable LandingPageManager.LandingPageInfo info) {
        super("mtop.relationrecommend.LazadaRecommend.recommend", "1.0");

        JSONObject searchParams = new JSONObject();
        searchParams.put("utdid", UTDevice.getUtdid(LazGlobal.application));
        searchParams.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        searchParams.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
        searchParams.put("user_id", LazAccountProvider.getInstance().getId());
        searchParams.put("phone_brand", Build.BRAND);
        searchParams.put("phone_model", Build.MODEL);
        searchParams.put("request_type", "app_pre");
        searchParams.put("platform", "android");
        searchParams.put("region_id", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
        searchParams.put("scene", "mkt");
        searchParams.put("hint_num", "10");
        searchParams.put("appId", "9802");
        // Caller parameters are applied after the defaults, so a query param hint_num=5 replaces
        // "10" in the nested payload.
        searchParams.putAll(queryParams);

        JSONObject allParams = new JSONObject();
        allParams.put("utdid", UTDevice.getUtdid(LazGlobal.application));
        allParams.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        allParams.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
        allParams.put("user_id", LazAccountProvider.getInstance().getId());
        allParams.put("phone_brand", Build.BRAND);
        allParams.put("phone_model", Build.MODEL);
        allParams.put("request_type", "app_pre");
        allParams.put("platform", "android");
        allParams.put("region_id", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
        allParams.put("scene", "mkt");
        allParams.put("hint_num", "10");
        allParams.put("appId", "9802");

        // The nested payload is stored as a JSON string rather than an object, so it reaches the
        // server encoded inside the outer parameters.
        allParams.put("params", searchParams.toJSONString());
        // Applied after "params", so a caller key literally named "params" would replace the
        // serialised payload, and any other caller key overrides the same outer default.
        allParams.putAll(queryParams);

        setRequestParams(allParams);
        allParams.toString();

        // Going by the field names, this sets a 5-second connect timeout and a 6-second socket
        // timeout, with three retries.
        connectionTimeoutMills = 5000;
        socketTimeoutMills = 6000;
        retryTimes = 3;
        httpMethod = MethodEnum.POST;
    }
}
