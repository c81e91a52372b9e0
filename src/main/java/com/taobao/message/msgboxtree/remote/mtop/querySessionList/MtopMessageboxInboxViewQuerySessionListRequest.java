/*
 * Carries the session-list API parameters as an IMTOPDataObject that MtopConvert turns into a
 * request; MtopRemoteService fills it through setters. The defaults are version "1.0", both NEED
 * flags true, fetchCount and startTime 0, and sortBy "version". accessKey and accessToken are read
 * from e_2.q() and e_2.r() when each instance is built, and only accessKey can be replaced
 * afterwards.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.alibaba.motu.tbrest.utils.e_2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMessageboxInboxViewQuerySessionListRequest implements IMTOPDataObject {
    /**
     * These initializers run per instance, so each new request takes the values e_2 gives at that
     * moment.
     */
    private String accessKey = e_2.q();
    private String accessToken = e_2.r();
    private int accountType = 0;
    private String fromSessionList = "";
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both fetchCount and startTime stay 0 unless set. queryNodes sets both, while querySyncItems
     * sets only fetchCount.
     */
    private int fetchCount = 0;
    private long startTime = 0;

    /**
     * Only querySyncItems sets this; queryNodes sends the default 0.
     */
    private long sessionVersion = 0;
    /**
     * querySyncItems keeps this default and queryNodes overwrites it with null.
     */
    private String sortBy = "version";

    public void setFetchCount(int fetchCount) {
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

    public int getFetchCount() {
        return fetchCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSessionVersion() {
        return sessionVersion;
    }

    public void setSessionVersion(long sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getFromSessionList() {
        return fromSessionList;
    }

    public void setFromSessionList(String fromSessionList) {
        this.fromSessionList = fromSessionList;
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

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getVERSION() {
        return VERSION;
    }
}
