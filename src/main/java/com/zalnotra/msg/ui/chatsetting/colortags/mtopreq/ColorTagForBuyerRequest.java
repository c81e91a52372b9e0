/*
 * Holds the parameters of an MTOP request that carries one tag code to add and one to delete, and
 * turns them into a map for sending. The API name, version and encode and session flags become
 * top-level map entries. The access key, token, session id and both tag codes are serialized by
 * fastjson into one JSON string under "requestData". toRequestMap reads the fields at call time,
 * so every setter must be called before it.
 */
package com.zalnotra.msg.ui.chatsetting.colortags.mtopreq;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("unused")
public class ColorTagForBuyerRequest implements IMTOPDataObject {
    /**
     * Stays empty unless setAPI_NAME is called, and toRequestMap sends whatever it holds as
     * "apiName".
     */
    private String API_NAME = "";
    /**
     * Defaults used when the setters are not called: version "1.0", with both flags true.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String accessKey;
    private String accessToken;
    private String sessionId;
    private String addTagCode;
    private String delTagCode;

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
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

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddTagCode(String addTagCode) {
        this.addTagCode = addTagCode;
    }

    public void setDelTagCode(String delTagCode) {
        this.delTagCode = delTagCode;
    }

    /**
     * Builds a new map on each call, so setter calls made later do not change maps already
     * returned. The body fields are nested as one JSON string rather than as map entries. An unset
     * field is put with a null value, and fastjson's toJSONString leaves null values out by
     * default, so unset fields are missing from the body.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("apiVersion", VERSION);
        mapData.put("apiName", API_NAME);
        mapData.put("needEcode", NEED_ECODE);
        mapData.put("needSession", NEED_SESSION);
        JSONObject jo = new JSONObject();
        jo.put("accessKey", accessKey);
        jo.put("accessToken", accessToken);
        jo.put("sessionId", sessionId);
        jo.put("addTagCode", addTagCode);
        jo.put("delTagCode", delTagCode);

        String strReqBody = jo.toJSONString();
        mapData.put("requestData", strReqBody);
        return mapData;
    }
}
