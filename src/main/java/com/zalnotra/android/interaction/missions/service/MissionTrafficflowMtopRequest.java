package com.zalnotra.android.interaction.missions.service;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.common.mtop.LazMtopObjectRequest;

/**
 * Asks for the traffic-flow landing of a mission on the given page.
 */
public class MissionTrafficflowMtopRequest extends LazMtopObjectRequest {
    // API name GUESSED after the homepage request of the same service.
    private static final String API_NAME = "mtop.lazada.usergrowth.mission.trafficflow.get";
    private static final String VERSION = "1.0";

    public MissionTrafficflowMtopRequest(String pageName) {
        super(API_NAME, VERSION);
        JSONObject params = new JSONObject();
        params.put("bizCode", 1L);
        // pageName is sent as given, null included.
        params.put("pageName", pageName);
        setRequestParams(params);
    }
}
