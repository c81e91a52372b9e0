package com.zalnotra.android.interaction.missions.service;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.common.mtop.LazMtopObjectRequest;

/**
 * Claims the reward of a finished mission instance.
 */
public class MissionRegainMtopRequest extends LazMtopObjectRequest {
    // API name GUESSED after the homepage request of the same service.
    private static final String API_NAME = "mtop.lazada.usergrowth.mission.regain";
    private static final String VERSION = "1.0";

    public MissionRegainMtopRequest(long missionInstanceId, long missionTemplateId) {
        super(API_NAME, VERSION);
        JSONObject params = new JSONObject();
        params.put("bizCode", 1L);
        // Both ids are sent as longs without checks, so 0 is sent as is.
        params.put("missionInstanceId", missionInstanceId);
        params.put("missionTemplateId", missionTemplateId);
        setRequestParams(params);
    }
}
