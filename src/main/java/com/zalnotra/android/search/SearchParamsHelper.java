/*
 * Builds search request parameters. putCommonParams writes fixed client values plus device, user,
 * location, trace and A/B fields into a map. applyUrlParams merges a JSON object of extra
 * parameters into the request and its context without replacing keys already set. renamePageKey
 * and normalizeFilterParams rewrite particular keys. Most other public methods are other names
 * that forward to one of these.
 */
package com.zalnotra.android.search;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.search.sap.LocalSapStorage;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.Map;
import java.util.TimeZone;

import geo.LocationStatus;
import location.SpeedTracker;

public final class SearchParamsHelper {
    /**
     * 添加普通几个参数
     */
    public static void putCommonParams(Map<String, String> paramsMap) {
        // Each put below replaces any value the map already had for that key.
        com.ali.ha.fulltrace.d_2.a.h().getClass();
        paramsMap.put("ttid", OrangeServerConfig.clientTag);
        paramsMap.put("vm", "nw");
        paramsMap.put("sversion", "6.3");
        paramsMap.put("utd_id", SearchConfig.getTraceId());
        paramsMap.put("userID", SearchConfig.getUserId());
        paramsMap.put("deviceID", EnvInstance.getLazadaDeviceId());
        paramsMap.put("adjustID", DeviceIDTools.getGoogleAdid());
        // getBucketIds may rebuild the bucket string on this call (see SearchConstants).
        paramsMap.put("rainbow", SearchConstants.getBucketIds());
        // LocalSapStorage.getLocation must not return null, or reading first throws. A null
        // coordinate is sent as the text "null" through String.valueOf.
        Pair location = LocalSapStorage.getLocation();
        paramsMap.put("longitude", String.valueOf(location.first));
        paramsMap.put("latitude", String.valueOf(location.second));
        int locationStatus = LocationStatus.status;
        SpeedTracker.getInstance().getClass();
        paramsMap.put("speed", String.valueOf(SpeedTracker.getSpeed()));
        paramsMap.put("spm_url", SearchConfig.spmUrl);
        paramsMap.put("spm_pre", SearchConfig.spmPre);
        String zoneOffset = "";
        try {
            // The short standard-time name of the device zone is used (false means no daylight
            // name). If the lookup throws, the empty string set above is sent.
            zoneOffset = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable t) {
        }
        paramsMap.put("zoneOffset", zoneOffset);
    }

    /**
     * 把 JSON 参数中尚未存在的键值写入参数和上下文
     *
     * @param outputParamsMap  参数处理结果容器
     * @param serviceContext searchContext
     * @param cmsUrlParams   JSON 格式的参数
     */
    public static void applyUrlParams(@NonNull SearchParamImpl outputParamsMap,
                                      @NonNull ISearchContext serviceContext,
                                      String cmsUrlParams) {
        // Null or empty JSON means there is nothing to merge.
        if (TextUtils.isEmpty(cmsUrlParams)) {
            return;
        }

        try {
            // Text that does not parse as a JSON object ends in the catch, which stops the merge.
            JSONObject result = JSON.parseObject(cmsUrlParams);
            for (String key : result.keySet()) {
                String value = result.getString(key);
                // Example: with "q" already set, {"q":"bag","sort":"price","x":""} adds only
                // sort=price, to both the request and the context. Empty keys and empty values are
                // skipped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !outputParamsMap.containsKey(key)) {
                    outputParamsMap.setParam(key, value);
                    serviceContext.setParam(key, value);
                }
            }

        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("params", "pass params error");
        }
    }

    // The names the request builders use: each puts the common parameters (see putCommonParams).

    public static void addBaseParams(Map<String, String> params) {
        putCommonParams(params);
    }

    public static void addCommonParams(Map params) {
        putCommonParams(params);
    }

    public static void appendCommonParams(Map params) {
        putCommonParams(params);
    }

    public static void addExtraParams(Map params) {
        putCommonParams(params);
    }

    public static void appendExtraParams(Map params) {
        putCommonParams(params);
    }

    public static void processParams(Map params) {
        putCommonParams(params);
    }

    public static void addRainbowParams(Map<String, String> params) {
        putCommonParams(params);
    }

    /** The last step of a search request's parameters: the filter values in the server's form. */
    public static void addServerParams(Map<String, String> params) {
        // Unlike the forwarders above, this one adds no common parameters; it only rewrites the
        // filter values.
        normalizeFilterParams(params);
    }

    public static void applyBizParams(@NonNull SearchParamImpl outputParamsMap, @NonNull ISearchContext serviceContext,
                                      String bizParams) {
        applyUrlParams(outputParamsMap, serviceContext, bizParams);
    }

    /**
     * Returns params unchanged when it is empty, does not parse, or has no "page" key. Otherwise
     * the whole object is written out again with the value moved to "pageName", for example
     * {"page":"home"} becomes {"pageName":"home"}.
     */
    public static String renamePageKey(String params) {
        if (TextUtils.isEmpty(params)) {
            return params;
        }

        JSONObject result = null;
        try {
            result = JSON.parseObject(params);
        } catch (Throwable t) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("params_error", params);
        }
        if (result == null) {
            return params;
        }

        if (result.containsKey("page")) {
            String pageValue = result.getString("page");
            result.remove("page");
            result.put("pageName", pageValue);
            params = JSON.toJSONString(result);
        }

        return params;
    }

    public static void normalizeFilterParams(Map<String, String> finalParams) {
        String fromFilter = finalParams.get("fromFilter");
        // The rewrite applies only when fromFilter is filter, topfilter or sortbar, or is absent
        // or empty; any other source leaves the map as it is.
        if ("filter".equals(fromFilter) || "topfilter".equals(fromFilter) || "sortbar".equals(fromFilter) || TextUtils.isEmpty(fromFilter)) {
            String ppath = finalParams.get("ppath");
            if (!TextUtils.isEmpty(ppath)) {
                // Every semicolon becomes a comma, for example "a;b;c" becomes "a,b,c"; color and
                // normal below get the same treatment.
                finalParams.put("ppath", ppath.replaceAll(";", ","));
            }
            String color = finalParams.get("color");
            if (!TextUtils.isEmpty(color)) {
                finalParams.put("color", color.replaceAll(";", ","));
            }
            String normal = finalParams.get("normal");
            if (!TextUtils.isEmpty(normal)) {
                finalParams.put("normal", normal.replaceAll(";", ","));
            }
        }
    }
}
