/*
 * Request object for the remote emoticon config. It holds the API name, version, encode and
 * session flags, and an access key and token. toRequestMap flattens these into the map that the
 * network layer's sendRequest takes. The key and token are not top-level entries: they are packed
 * as a JSON string under requestData.
 */
package com.taobao.message.opensdk.expression.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RemoteExpressionRequest implements IMTOPDataObject {
    /**
     * Empty until setAPI_NAME is called; RemoteExpressionLoader sets it from the environment's
     * remote API map.
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accessKey;
    private String accessToken;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public String getAccessToken() {
        return this.accessToken;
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

    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    /**
     * Example: with the defaults, key K and token T, the map holds apiVersion 1.0, the set
     * apiName, needEcode true, needSession true and requestData
     * {"accessKey":"K","accessToken":"T"}. By default fastjson omits null values, so an unset key
     * or token is absent from requestData.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap();
        map.put("apiVersion", this.VERSION);
        map.put("apiName", this.API_NAME);
        map.put("needEcode", Boolean.valueOf(this.NEED_ECODE));
        map.put("needSession", Boolean.valueOf(this.NEED_SESSION));
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("accessKey", this.accessKey);
        requestData.put("accessToken", this.accessToken);
        map.put("requestData", requestData.toJSONString());
        return map;
    }
}
