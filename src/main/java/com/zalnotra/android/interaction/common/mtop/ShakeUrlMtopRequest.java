/*
 * Builds the version 1.0 activity config request, whose only parameter is the given activityType.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.fastjson.JSONObject;

public class ShakeUrlMtopRequest extends LazMtopObjectRequest {

    public ShakeUrlMtopRequest(String activityType) {
        super("mtop.arise.activity.config.get", "1.0");

        JSONObject params = new JSONObject();
        params.put("activityType", activityType);
        setRequestParams(params);
    }
}
