/*
 * Holds the parameters of a batch IM message send request and flattens them into a string-keyed
 * map. The map carries the API name, version, ecode and session flags, and a fixed post request
 * mode, while the messages and template id are packed into a JSON string under requestData.
 */
package com.taobao.message.ripple.network.batchsendmessage;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class ImMessageBatchSendImMessageRequest {

	/**
	 * This has no default, so it must be set before toRequestMap is called, or the apiName entry
	 * is null.
	 */
	private String apiName;
	private String version = "1.0";
	private boolean needEcode = true;
	private boolean needSession = true;
	/**
	 * imMessages is passed on as a single string, not as a list.
	 */
	private String imMessages = null;
	private long templateId = 0;

	public String getAPI_NAME() {
		return this.apiName;
	}

	public String getVERSION() {
		return this.version;
	}

	public void setAPI_NAME(String API_NAME) {
		this.apiName = API_NAME;
	}

	public void setVERSION(String VERSION) {
		this.version = VERSION;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.needEcode = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.needSession = NEED_SESSION;
	}

	public String getImMessages() {
		return this.imMessages;
	}

	public void setImMessages(String imMessages) {
		this.imMessages = imMessages;
	}

	public long getTemplateId() {
		return this.templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	/**
	 * All the values are read at call time, so setters called afterwards do not change a map that
	 * was already built. With the defaults, requestData is the JSON of imMessages null and
	 * templateId 0.
	 */
	public final HashMap toRequestMap() {
		HashMap map = new HashMap();
		map.put("apiVersion", this.version);
		map.put("apiName", this.apiName);
		map.put("needEcode", this.needEcode);
		map.put("needSession", this.needSession);
		map.put("requestMode", "post");
		JSONObject requestDataJson = new JSONObject();
		requestDataJson.put("imMessages", this.imMessages);
		requestDataJson.put("templateId", this.templateId);
		map.put("requestData", requestDataJson.toJSONString());
		return map;
	}
}
