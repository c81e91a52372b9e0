/*
 * Holds the parameters of the account query call and flattens them for sending. toMap puts the API
 * name, version, needEcode and needSession flags and a fixed "post" request mode at the top level.
 * It packs accessKey, accessToken and the serialized queries into a JSON string under
 * "requestData". Defaults are version "1.0" with both flags true, and the constructor fills in the
 * two credentials.
 */
package com.taobao.message.profile.remote.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;

import java.util.HashMap;

public class QueryAccountRequest {
    private String apiName;
    private String apiVersion = "1.0";
    private boolean needEcode = true;
    private boolean needSession = true;
    private String accessKey;
    private String userAccountQueryJSONString;
    private String accessToken;

    /**
     * Builds a new map on each call, so setters used afterwards do not change a map already built.
     * fastjson leaves null values out of the requestData string by default, so an unset field
     * simply does not appear there.
     */
    public final HashMap toMap() {
        HashMap map = new HashMap();
        map.put("apiVersion", this.apiVersion);
        map.put("apiName", this.apiName);
        map.put("needEcode", this.needEcode);
        map.put("needSession", this.needSession);
        map.put("requestMode", "post");
        JSONObject requestData = new JSONObject();
        requestData.put("accessKey", this.accessKey);
        requestData.put("accessToken", this.accessToken);
        requestData.put("userAccountQueryJSONString", this.userAccountQueryJSONString);
        map.put("requestData", requestData.toJSONString());
        return map;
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

    public String getUserAccountQueryJSONString() {
        return this.userAccountQueryJSONString;
    }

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

    public void setUserAccountQueryJSONString(String userAccountQueryJSONString) {
        this.userAccountQueryJSONString = userAccountQueryJSONString;
    }

    public void setVERSION(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * The credentials are read once here. The query JSON starts as null and must be set before
     * toMap for the request to carry any queries.
     */
    public QueryAccountRequest() {
        this.accessKey = e_2.q();
        this.userAccountQueryJSONString = null;
        this.accessToken = e_2.r();
    }
}
