/*
 * Builds the parameters of the auto-reply settings request as a map. toRequestMap puts the API
 * version, the API name and the two need flags under their own keys, and packs groupId and
 * sellerId into a JSON string under requestData. The map copies the values present when it is
 * built, so setters must run before toRequestMap. accessToken and accessKey have getters and
 * setters but are not put into the map.
 */
package com.zalnotra.msg.ui.quickandautoreply.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAutoReplyRequest implements IMTOPDataObject {

    private int groupId;

    private String API_NAME = "";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    private String sellerId;

    private String accessToken;

    private String accessKey;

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

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public Map<String, Object> toRequestMap(){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        JSONObject data = new JSONObject();
        // groupId is written as the literal 0, not taken from the groupId field.
        data.put("groupId", 0);
        data.put("sellerId", sellerId);

        // For sellerId "42" the value is the string {"groupId":0,"sellerId":"42"}; key order is
        // not fixed.
        requestMap.put("requestData",data.toJSONString());
        return requestMap;
    }

}
