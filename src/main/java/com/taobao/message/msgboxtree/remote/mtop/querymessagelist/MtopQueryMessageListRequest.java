/*
 * Carries the message-list API parameters as an IMTOPDataObject; queryChanges fills it. Unlike the
 * session-list request, accountType defaults to 2 and NEED_ECODE to false, though queryChanges
 * sets both. accessKey and accessToken come from e_2.q() and e_2.r() as each instance is built,
 * and both have setters.
 */
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import com.alibaba.motu.tbrest.utils.e_2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryMessageListRequest implements IMTOPDataObject {
    private String sessionViewId;
    private int accountType = 2;
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * A long here but an int in the session-list request, so queryChanges widens its int argument.
     */
    private long fetchCount = 0;
    private long startTime = 0;
    /**
     * Stays null unless setNodeId is called; queryChanges never calls it.
     */
    private String nodeId = null;

    public void setFetchCount(long fetchCount) {
        this.fetchCount = fetchCount;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.NEED_SESSION = needSession;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.NEED_ECODE = needEcode;
    }

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

    public long getFetchCount() {
        return fetchCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }


    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;

    }

    public String getSessionViewId() {
        return sessionViewId;
    }

    public void setSessionViewId(String sessionViewId) {
        this.sessionViewId = sessionViewId;
    }

    /**
     * 如果需要挂载ecode,这个必须是true
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    /**
     * 如果需要挂载sid,这个必须是true
     */
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Although declared among the methods, this runs with the other field initializers when an
     * instance is built.
     */
    private String accessKey = e_2.q();

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    private String accessToken = e_2.r();

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getVERSION() {
        return VERSION;
    }

}
