/*
 * Handles the reply to the settings request sent by ConfigDatasourceImpl.loadResults. On code 200
 * it parses the "responseData" JSON string with fastjson into the response data class, stores its
 * result through ConfigDatasourceImpl.saveConfig, and passes the stored model to the listener.
 * When a listener is present, every other outcome ends in onFailure.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.network.MainThreadResultListener;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.ripple.network.getconfig.MtopImSettingServiceGetSettingsResponseData;

import java.util.Map;

final class GetConfigCallback implements MainThreadResultListener {
    final ConfigDatasourceImpl owner;
    final String settingType;
    final String type;
    /**
     * These constants and the settingType set in the constructor must equal those used in
     * loadResults; otherwise saveConfig would store the reply under a different key from the one
     * queryConfig later reads.
     */
    final String subType = "1";
    final int version = 1;
    final String country;
    final GetResultListener listener;

    GetConfigCallback(ConfigDatasourceImpl owner, String type, String country,
                      GetResultListener listener) {
        this.owner = owner;
        settingType = "menuitems";
        this.type = type;
        this.country = country;
        this.listener = listener;
    }

    @Override
    public final void onResult(final int callResult, final Map<String, Object> result) {
        // Only 200 counts as success; any other code gives the bare "Error:" message.
        if (200 == callResult) {
            if (result != null && !result.isEmpty()) {
                String responseData = (String)result.get("responseData");
                // A null or empty map, a missing or empty responseData, and a parsed response with
                // an empty result all fall through to the "return data empty" failure below.
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        MtopImSettingServiceGetSettingsResponseData response = JSON
                                .parseObject(responseData, MtopImSettingServiceGetSettingsResponseData.class);
                        if (response != null && !TextUtils.isEmpty(response.result)) {
                            ConfigModel config = ConfigDatasourceImpl.saveConfig(owner,
                                settingType, type, subType, version, country, response.result);
                            if (listener != null) {
                                listener.onSuccess(config, null);
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        if (listener != null) {
                            listener.onFailure(null, null, ex.toString());
                        }
                        return;
                    }
                }
            }
            if (listener != null) {
                listener.onFailure(null, null, "Error: return data empty");
            }
        }else{
            if (listener != null) {
                listener.onFailure(null, null, "Error:");
            }
        }
    }}
