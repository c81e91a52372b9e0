/*
 * Payload of a session-list response: a page of SessionModel entries with paging fields, plus
 * SyncItem entries and a syncId. It is a plain bean with no logic, so every field holds null,
 * false or zero until set. Callers must check the lists for null before iterating.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.orm_common.model.SessionModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes the lists and their elements, so SyncItem and
 * SessionModel must be serializable for it to succeed.
 */
public class SessionListData implements Serializable {
    private List<SyncItem> syncDatas;
    private long syncId;
    private List<SessionModel> sessionViewDTOList;
    private boolean hasMore;
    private String nextFromSessionList;
    private String userAccountId;
    private int userAccountType;
    private long nextStartTime;

    public List<SessionModel> getSessionViewDTOList() {
        return sessionViewDTOList;
    }

    public void setSessionViewDTOList(List<SessionModel> sessionModels) {
        this.sessionViewDTOList = sessionModels;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getNextFromSessionList() {
        return nextFromSessionList;
    }

    public void setNextFromSessionList(String nextFromSessionList) {
        this.nextFromSessionList = nextFromSessionList;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public List<SyncItem> getSyncDatas() {
        return syncDatas;
    }

    public void setSyncDatas(List<SyncItem> syncDatas) {
        this.syncDatas = syncDatas;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }
}
