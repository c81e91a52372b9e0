/*
 * Builds the version 1.0 mission homepage request. It takes no arguments and always sends a single
 * parameter, bizCode, fixed at the long value 1.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.fastjson.JSONObject;

/**
 * 获取任务首页列表的请求
 */
public class GetMissionHPMtopRequest extends LazMtopObjectRequest {
    private static final String API_NAME = "mtop.lazada.usergrowth.mission.homepage.get";
    private static final String VERSION = "1.0";

	public GetMissionHPMtopRequest() {
		super(API_NAME, VERSION);
		JSONObject params = new JSONObject();
		params.put("bizCode", 1L);
		setRequestParams(params);
	}
}
