/*
 * Builds the parameter map for an open-session call. The constructor reads an access key and token
 * from TbrestHelper, and the setters then fill the API name, target account id and type, and
 * session type. toRequestMap places the call options at the top level and serializes the account
 * and session fields into one JSON string under requestData.
 */
package com.taobao.message.ripple.network.opensession;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.TbrestHelper;

import java.util.HashMap;

public class OpenSessionRequest {
    private String apiName;
    private String apiVersion = "1.0";
    private boolean needEcode = true;
    private boolean needSession = true;
    private long toAccountType = 0L;
    private String accessKey;
    private String toAccountId = null;
    private long sessionType = 0L;
    private String accessToken;

    /**
     * Reads the credentials once at construction; a refresh in TbrestHelper after this point only
     * reaches the request through setAccessKey or setAccessToken.
     */
    public OpenSessionRequest() {
        this.accessKey = TbrestHelper.getAccessKey();
        this.accessToken = TbrestHelper.getAccessToken();
    }

    /**
     * Each call returns a fresh map built from the current fields; apiName stays null unless
     * setAPI_NAME was called.
     */
    public final HashMap toRequestMap() {
        HashMap params = new HashMap();
        params.put("apiVersion", apiVersion);
        params.put("apiName", apiName);
        params.put("needEcode", needEcode);
        params.put("needSession", needSession);
        JSONObject requestData = new JSONObject();
        requestData.put("accessKey", accessKey);
        requestData.put("accessToken", accessToken);
        requestData.put("toAccountType", toAccountType);
        requestData.put("toAccountId", toAccountId);
        requestData.put("sessionType", sessionType);
        // requestData is a JSON string, so the server side reads it as text inside the map; a null
        // toAccountId is left out of it under fastjson's default settings.
        params.put("requestData", requestData.toJSONString());
        return params;
    }

    public String getAPI_NAME() {
        return this.apiName;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public long getSessionType() {
        return this.sessionType;
    }

    public String getToAccountId() {
        return this.toAccountId;
    }

    public long getToAccountType() {
        return this.toAccountType;
    }

    /**
     * Returns the API version string, which defaults to "1.0"; this request has no numeric version
     * field.
     */
    public String getVERSION() {
        return this.apiVersion;
    }

    public void setAPI_NAME(String apiName) {
        this.apiName = apiName;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.needSession = needSession;
    }

    public void setSessionType(long sessionType) {
        this.sessionType = sessionType;
    }

    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }

    public void setToAccountType(long toAccountType) {
        this.toAccountType = toAccountType;
    }

    public void setVERSION(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
