/*
 * Carries the fields of a send-message call as plain properties: content, template id, two string
 * maps, a business key, the session id and the access credentials. Unlike the other request
 * classes, it has no toRequestMap, so every field can only be read through its getter.
 */
package com.taobao.message.ripple.network.sendmessage;

import com.alibaba.motu.tbrest.utils.TbrestHelper;

import java.util.Map;

public class SendIMMessageRequest {
    private String apiName;
    private String content;
    /**
     * Boxed, so null means no template id was set, unlike the long fields used in the other
     * requests.
     */
    private Integer templateId;
    private Map<String, String> extraAttr;
    private Map<String, String> ext;
    /**
     * Uses the same name, bizUnique, that ProtocolMessageBody maps onto clientCode.
     */
    private String bizUnique;
    private String apiVersion = "1.0";
    private String sessionId = null;
    private String accessKey;
    private String accessToken;

    /**
     * Takes the key and token from TbrestHelper at construction; the setters can replace them
     * afterwards.
     */
    public SendIMMessageRequest() {
        accessKey = TbrestHelper.getAccessKey();
        accessToken = TbrestHelper.getAccessToken();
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

    public String getBizUnique() {
        return this.bizUnique;
    }

    public String getContent() {
        return this.content;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public Map<String, String> getExtraAttr() {
        return this.extraAttr;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public Integer getTemplateId() {
        return this.templateId;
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

    public void setBizUnique(String bizUnique) {
        this.bizUnique = bizUnique;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setExtraAttr(Map<String, String> extraAttr) {
        this.extraAttr = extraAttr;
    }

    /**
     * Stores nothing, because this request has no field for the flag.
     */
    public void setNEED_ECODE(boolean needEcode) {
    }

    /**
     * Stores nothing, because this request has no field for the flag.
     */
    public void setNEED_SESSION(boolean needSession) {
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public void setVERSION(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
