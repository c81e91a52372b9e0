/*
 * Holds the credentials and session id for a session-time update, and toRequestMap flattens them
 * into call settings plus one JSON payload string. Its setters and getters work like those of the
 * search request, and there are no keyword or paging fields.
 */
package com.zalnotra.msg.ui.search.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateSessionTimeRequest implements IMTOPDataObject {
    private String accessKey;
    private String accessToken;
    private String sessionId;

    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Builds a new map on each call. The top-level keys are apiVersion, apiName, needEcode and
     * needSession. requestData is a fastjson string holding only accessKey, accessToken and
     * sessionId, read from the fields at call time, so every setter must run before this.
     */
    public Map<String, Object> toRequestMap() {

        Map<String, Object> reqData = new HashMap<String, Object>();

        reqData.put("apiVersion",VERSION);
        reqData.put("apiName",API_NAME);
        reqData.put("needEcode",NEED_ECODE);
        reqData.put("needSession",NEED_SESSION);

        JSONObject requestData = new JSONObject();
        requestData.put("accessKey",accessKey);
        requestData.put("accessToken",accessToken);
        requestData.put("sessionId",sessionId);

        reqData.put("requestData",requestData.toJSONString());

        return reqData;
    }


}
