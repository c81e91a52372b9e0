package com.zalnotra.android.interaction.missions.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.common.mtop.LazMtopObjectRequest;

/**
 * Reports progress of a mission (its type and template, an instance id or 0, and the business
 * parameters as JSON text).
 */
public class MissionSdkProcessMtopRequest extends LazMtopObjectRequest {
    // API name GUESSED after the homepage request of the same service.
    private static final String API_NAME = "mtop.lazada.usergrowth.mission.sdk.process";
    private static final String VERSION = "1.0";

    private final String missionType;
    private final long missionTemplateId;

    public MissionSdkProcessMtopRequest(String missionType, long missionTemplateId, long missionInstanceId, String bizParams) {
        super(API_NAME, VERSION);
        // Kept in fields so isRequestValid can check them without reading the params back.
        this.missionType = missionType;
        this.missionTemplateId = missionTemplateId;
        JSONObject params = new JSONObject();
        params.put("bizCode", 1L);
        params.put("missionType", missionType);
        params.put("missionTemplateId", missionTemplateId);
        // 0 when there is no instance yet.
        params.put("missionInstanceId", missionInstanceId);
        // Sent as a string holding JSON, not as a nested object.
        params.put("bizParams", bizParams);
        setRequestParams(params);
    }

    /** A mission type and a template id are needed. */
    public boolean isRequestValid() {
        // The constructor builds the request even when this is false, so callers must ask.
        return !TextUtils.isEmpty(missionType) && missionTemplateId > 0;
    }
}
