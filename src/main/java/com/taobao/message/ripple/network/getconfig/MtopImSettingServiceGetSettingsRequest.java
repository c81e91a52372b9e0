/*
 * Builds the parameter map for a settings lookup call. The constructor reads an access key and
 * token from TbrestHelper, and callers then set the API name and query fields through the setters.
 * toRequestMap flattens the request: the call options sit at the top level of the map, and the
 * query fields are packed into one JSON string under requestData.
 */
package com.taobao.message.ripple.network.getconfig;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.TbrestHelper;

import java.util.HashMap;

public class MtopImSettingServiceGetSettingsRequest {
    private String apiName;
    private String apiVersion = "1.0";
    private boolean needEcode = true;
    private boolean needSession = true;
    private String accessKey;
    private long subtype = 0L;
    private String accessToken;
    private long type = 0L;
    private String settingType = null;
    private long version = 0L;

    /**
     * Reads the key and token once, here; later changes in TbrestHelper do not reach an existing
     * request unless the setters are called.
     */
    public MtopImSettingServiceGetSettingsRequest() {
        this.accessKey = TbrestHelper.getAccessKey();
        this.accessToken = TbrestHelper.getAccessToken();
    }

    /**
     * Builds a new map on each call, so it reflects whatever the setters last stored; apiName is
     * null unless setAPI_NAME ran first.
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
        requestData.put("subtype", subtype);
        requestData.put("type", type);
        requestData.put("settingType", settingType);
        requestData.put("version", version);
        // The nested object is sent as one JSON string rather than a map; with fastjson's default
        // settings a null settingType is left out of that string.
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

    public String getSettingType() {
        return this.settingType;
    }

    public long getSubtype() {
        return this.subtype;
    }

    public long getType() {
        return this.type;
    }

    /**
     * getVERSION and setVERSION work on the API version string (default "1.0"), while getVersion
     * and setVersion work on the numeric version sent inside requestData.
     */
    public String getVERSION() {
        return this.apiVersion;
    }

    public long getVersion() {
        return this.version;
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

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public void setSubtype(long subtype) {
        this.subtype = subtype;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setVERSION(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
