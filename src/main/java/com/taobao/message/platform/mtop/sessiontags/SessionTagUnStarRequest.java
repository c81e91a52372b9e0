/*
 * Request for removing a session's star, laid out and serialized the same way as the star request.
 * The four gateway entries go at the top of the map, and the session id alone goes into the
 * requestData JSON string.
 */
package com.taobao.message.platform.mtop.sessiontags;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除Session标签接口请求
 */

public class SessionTagUnStarRequest implements IMTOPDataObject {

    /**
     * Left null until setAPI_NAME is called; the class sets no name itself, so the caller's name
     * is what tells this request apart from the star one.
     */
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String sessionId;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.NEED_SESSION = needSession;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    /**
     * Builds a new map on every call from the current field values; sessionId is wrapped in JSON
     * text, so requestData is a string.
     */
    public Map<String, Object> toRequestMap() {
        HashMap hashMap = new HashMap();
        hashMap.put("apiVersion", this.VERSION);
        hashMap.put("apiName", this.API_NAME);
        hashMap.put("needEcode", Boolean.valueOf(this.NEED_ECODE));
        hashMap.put("needSession", Boolean.valueOf(this.NEED_SESSION));
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("sessionId", this.sessionId);
        hashMap.put("requestData", jSONObject.toJSONString());
        return hashMap;
    }
}
