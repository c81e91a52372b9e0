/*
 * Holds the parameters of an MTOP request for a user profile and turns them into a map for
 * sending. The API name, version and encode and session flags become top-level map entries. The
 * user id and account type are packed into a JSON string under "requestData". toRequestMap reads
 * the fields when it is called, so the setters must come first.
 */
package com.zalnotra.msg.ui.chatsetting.colortags.mtopreq;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("unused")
public class GetUserProfileRequest implements IMTOPDataObject {
    /**
     * Stays empty unless setAPI_NAME is called, and is sent as "apiName".
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accountType;
    private String userId;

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

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The body keys differ from the field names: userId is sent as "buyerUserId" and accountType
     * as "imBuyerAccountTypeEnum". A new map is built on each call.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("apiVersion", VERSION);
        mapData.put("apiName", API_NAME);
        mapData.put("needEcode", NEED_ECODE);
        mapData.put("needSession", NEED_SESSION);
        JSONObject jo = new JSONObject();
        jo.put("buyerUserId", userId);
        jo.put("imBuyerAccountTypeEnum", accountType);
        String strReqBody = jo.toJSONString();
        mapData.put("requestData", strReqBody);
        return mapData;
    }
}
