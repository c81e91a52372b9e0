/*
 * Request object for clearing unread counts of sessions through an mtop API. It holds the API
 * name, version, ecode and session flags, access values set when the object is created, and a
 * namespace and biz code with defaults of 1 and buyer_unread. toRequestMap copies the API settings
 * to top-level keys and packs namespace and biz code into a JSON string under requestData. Every
 * field can be replaced through setters before the map is built.
 */
package com.taobao.message.ripple.network.clearsessionunread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ClearSessionRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.global.im.app.buyer.batchunread";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private String accessKey = e_2.q();
	private String accessToken = e_2.r();
	/**
	 * This is sent as a JSON number inside requestData.
	 */
	private int namespace = 1;
	private String biz_code = "buyer_unread";


	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public int getNamespace() {
		return this.namespace;
	}

	public void setNamespace(int namespace) {
		this.namespace = namespace;
	}

	/**
	 * The accessor is named Bizcode while the field and the JSON key use biz_code.
	 */
	public String getBizcode() {
		return this.biz_code;
	}

	public void setBizcode(String biz_code) {
		this.biz_code = biz_code;
	}

	/**
	 * accessKey and accessToken are not included in this map. Unlike the batch send request, no
	 * requestMode entry is added.
	 */
	public Map<String, Object> toRequestMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("apiVersion", this.VERSION);
		map.put("apiName", this.API_NAME);
		map.put("needEcode", this.NEED_ECODE);
		map.put("needSession", this.NEED_SESSION);
		JSONObject requestDataJson = new JSONObject();
		requestDataJson.put("namespace", namespace);
		requestDataJson.put("biz_code", biz_code);
		map.put("requestData", requestDataJson.toJSONString());
		return map;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
