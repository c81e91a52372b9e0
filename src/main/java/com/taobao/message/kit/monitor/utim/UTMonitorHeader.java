/*
 * Common fields of a link report, and the map they are sent as. Subclasses set bizDomain and add
 * their own keys on top of toMap.
 */
package com.taobao.message.kit.monitor.utim;

import java.util.HashMap;

import org.json.JSONObject;

public class UTMonitorHeader {
	/**
	 * 上报日志时，页面名称
	 */
	public String pageName = "Page_IM_Link";
	
	/**
	 * 该类日志的链路追踪id
	 */
	public String taskId;
	
	/**
	 * 该类日志类型
	 */
	public int type;
	
	/**
	 * 上报日志时的业务唯一标识
	 */
	public String id;

	/**
	 * 链路追踪id
	 */
	public String traceId;
	
	public String venture;
	
	/**
	 * 错误code
	 */
	public String errorCode;
	
	/**
	 * 错误信息
	 */
	public String errorMsg;
	
	/**
	 * 业务类型
	 */
	public String bizDomain;

	/**
	 * 日志时间，系统毫秒时间戳
	 */
	public String log_time;
	
	public String ext;
	
	/**
	 * 标识当前流程的操作
	 */
	public String log_step;

	/**
	 * 标记当前所处lifecycle状态的哪个阶段
	 */
	public String progressSteps;

	/**
	 * 是否需要合批
	 */
	public boolean needGroup ;
	
	/**
	 * 长日志的content里的内容
	 */
	public JSONObject content;

	public UTMonitorHeader() {
		content = new JSONObject();
		needGroup = false;
		// Stamped at construction, so a report carries the time the record was made, not the time
		// it was sent.
		log_time = String.valueOf(System.currentTimeMillis());
	}

	public HashMap toMap() {
		// Only venture, the error code and message, domain, step, time and content are emitted, so
		// progressSteps reaches the report only through content.
		HashMap retMap = new HashMap();
		retMap.put("venture", venture);
		retMap.put("errCode", errorCode);
		retMap.put("errMsg",errorMsg);
		retMap.put("bizDomain", bizDomain);
		retMap.put("log_step", log_step);
		retMap.put("log_time", log_time);
		if (null != content) {
			retMap.put("content", content.toString());
		}
		return retMap;
	}
}
