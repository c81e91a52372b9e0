/*
 * Builds the version 1.0 activity monitor config request, whose only parameter is the given
 * activityType.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.fastjson.JSONObject;

public class ConfigMtopRequest extends LazMtopObjectRequest {

    public ConfigMtopRequest(String activityType) {
        super("mtop.arise.activity.monitor.config.get", "1.0");

        JSONObject params = new JSONObject();
        params.put("activityType", activityType);
        setRequestParams(params);
    }
}
