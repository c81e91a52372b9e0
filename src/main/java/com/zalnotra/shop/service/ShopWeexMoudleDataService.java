/*
 * Asks the server which weex pages a seller's navigation renders and turns them into cache keys
 * for a listener. saveWeexPageCache sends the sellerKey and a tab code, stores the client in the
 * inherited field and starts it. On success, each tab with a page name becomes a key of the form
 * country_sellerKey_pageName. The list is handed to saveSuccess only when it is non-empty.
 * Failures only raise alarms and never call the listener.
 */
package com.zalnotra.shop.service;

import android.taobao.windvane.extra.uc.StringBuilderUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.weex.WeexConstants;
import com.zalnotra.shop.entry.ShopTabInfo;
import com.zalnotra.shop.entry.ShopWeexMoudleData;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

public final class ShopWeexMoudleDataService extends BaseService {
    public static final int DEFAULT_CODE= 0;
    /**
     * saveSuccess is the only callback, so callers get no signal on failure or when no keys were
     * produced.
     */
    public interface WeexCacheListener {
        public void saveSuccess(ArrayList<String> weexKeyList);
    }
    public final void saveWeexPageCache(final String sellerKey, final String tabCode,
                                             final WeexCacheListener saveCacheListener) {
        // 1. set mtop
        LazMtopRequest request = new LazMtopRequest("mtop.arise.shop.navigation.weexallrenderpagedata.query", "2.0");
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("sellerKey", sellerKey);
        // tabCode is sent under the params key.
        mtopParams.put("params", tabCode);
        request.setRequestParams(mtopParams);
        // 2. set callback
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String apiName) {
                String countryStr = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
                int countryNum = WeexConstants.DEFAULT_VALUE;
                if(response != null){
                    // As in the other services, code and message come from the body's error
                    // object, and a missing object leaves both empty.
                    org.json.JSONObject jsonObject = response.getDataJsonObject();
                    String errorCode = "";
                    String errorMsg = "";
                    try {
                        jsonObject = jsonObject.getJSONObject("error");
                        errorCode = jsonObject.optString("code");
                        errorMsg = jsonObject.optString("message");
                    } catch (Exception ex) {

                    }
                    // The ret code and message are the fallback only when the body supplied
                    // neither value.
                    if(TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
                        errorCode = response.getRetCode();
                        errorMsg = response.getRetMsg();
                    }
                    AppMonitor.Alarm.commitFail("LazShop", "mtop.arise.shop.navigation.weexallrenderpagedata.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"),errorCode,errorMsg);
                    countryNum = WeexConstants.DEFAULT_VALUE;
                }
            }

            @Override
            public void onResultSuccess(JSONObject object) {
                if(object == null) {
                    AppLogger.e(ShopWeexMoudleDataService.class.getSimpleName(), "mtop.arise.shop.navigation.weexallrenderpagedata.query: get empty data");
                    return;
                }
                // This path takes the country code from CountryUtils for both the alarms and the
                // keys, whereas the error callback tags alarms with the i18n environment country.
                String countryStr = CountryUtils.getCountryCode(LazGlobal.application);
                ShopWeexMoudleData shopWeexMoudleData = object.getObject("result", ShopWeexMoudleData.class);
                if (shopWeexMoudleData != null) {
                    AppMonitor.Alarm.commitSuccess("LazShop", "mtop.arise.shop.navigation.weexallrenderpagedata.query",
                            String.format("%s;%s", countryStr, "2.0"));
                    // A result with no tabs is still alarmed as a success but produces no keys.
                    if (shopWeexMoudleData.tabs != null && !shopWeexMoudleData.tabs.isEmpty()) {
                        ArrayList<String> weexKeyList = new ArrayList<>();
                        for (ShopTabInfo tabInfo : shopWeexMoudleData.tabs) {
                            // Null tabs and tabs without a page name are skipped, so the key list
                            // can be shorter than tabs.
                            if (tabInfo == null || TextUtils.isEmpty(tabInfo.pageName)) {
                                continue;
                            }
                            // For example, country sg, sellerKey 123 and pageName home give
                            // sg_123_home.
                            String key = new StringBuilder(StringBuilderUtils.concat(countryStr, "_")).append(sellerKey).append("_").append(tabInfo.pageName).toString();
                            int countryNum = WeexConstants.DEFAULT_VALUE;
                            weexKeyList.add(key);
                        }
                        // A list left empty by the skips above is not delivered.
                        if (saveCacheListener != null && !weexKeyList.isEmpty()) {
                            saveCacheListener.saveSuccess(weexKeyList);
                        }
                    }
                } else {
                    // Both fields stay NULL when the body has no error object, because
                    // getJSONObject then returns null and the next call throws.
                    String errorCode = "NULL";
                    String errorMsg = "NULL";
                    try {
                        JSONObject errorJsonObject = object.getJSONObject("error");
                        errorCode = errorJsonObject.getString("code");
                        errorMsg = errorJsonObject.getString("message");
                    } catch (Exception ex) {

                    }
                    AppMonitor.Alarm.commitFail("LazShop", "mtop.arise.shop.navigation.weexallrenderpagedata.query",
                            String.format("%s;%s", countryStr, "2.0"),errorCode,errorMsg);
                }
            }
        });
        // The outcome is handled entirely in the callbacks above; this method returns without
        // waiting.
        client.start();

    }

}
