/*
 * Carries the parameters of a read-offset request and turns them into a map with toRequestMap:
 * four top-level gateway entries plus requestData, a JSON string holding the credentials, session
 * id, timestamp and ext. The access key and token are filled from e_2 when the object is built,
 * and the setters may overwrite any field before the map is built.
 */
package com.taobao.message.platform.mtop.putrangeoffset;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 多个会话的未读数推进API请求
 *
 */
public class PutRangeReadOffsetRequest {

    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private Map<String, Object> ext = null;

    /**
     * Read once per instance, when the object is constructed; setAccessKey replaces it.
     */
    private String accessKey = e_2.q();
    private String sessionId = null;
    private String accessToken = e_2.r();
    /**
     * Stays 0 unless setTimestamp is called; toRequestMap sends it unchanged.
     */
    private long timestamp = 0;

    private String API_NAME;

    /**
     * Builds a new map on each call, so setter changes show only in maps built afterwards.
     */
    public final HashMap toRequestMap() {
        HashMap map = new HashMap();
        map.put("apiVersion", VERSION);
        map.put("apiName", API_NAME);
        map.put("needEcode", NEED_ECODE);
        map.put("needSession", NEED_SESSION);
        JSONObject object = new JSONObject();
        object.put("accessKey", accessKey);
        object.put("accessToken", accessToken);
        // ext is serialized on its own first, so requestData carries it as a string inside the
        // JSON rather than as a nested object.
        object.put("ext", JSON.toJSONString(ext));
        object.put("sessionId", sessionId);
        object.put("timestamp", timestamp);
        map.put("requestData", object.toJSONString());
        return map;
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public Map<String, Object> getExt() {
        return this.ext;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }
}
