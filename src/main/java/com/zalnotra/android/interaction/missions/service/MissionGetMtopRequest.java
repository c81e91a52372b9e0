package com.zalnotra.android.interaction.missions.service;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.common.mtop.LazMtopObjectRequest;

/**
 * Fetches the user's current missions; source names what asked for them (for example
 * "fragmentResume" or "syncTokenChanged").
 */
public class MissionGetMtopRequest extends LazMtopObjectRequest {
    // API name GUESSED after the homepage request of the same service.
    private static final String API_NAME = "mtop.lazada.usergrowth.mission.get";
    private static final String VERSION = "1.0";

    public MissionGetMtopRequest(String source) {
        super(API_NAME, VERSION);
        JSONObject params = new JSONObject();
        // Every mission request here sends bizCode as the long 1.
        params.put("bizCode", 1L);
        // source is sent as given; nothing here checks it.
        params.put("source", source);
        setRequestParams(params);
    }
}
