/*
 * Holds one unit of business data from a sync: its serialized payload and serialize type, its
 * syncId, the SyncContext and task id it came with, and first-sync and has-more flags. TaskBuilder
 * passes each model to its rules' match to decide which batch it joins.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.sync.sdk.model.body.SyncContext;

public class BizModel {
    private String bizData;
    private int bizSerializeType;
    private String fromTaskId;
    private boolean hasMore;
    private boolean isFirstSync;
    private SyncContext syncContext;
    private long syncId;

    /**
     * Prints syncId, bizSerializeType, bizData and fromTaskId only; the flags and SyncContext are
     * left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BizModel{syncId=");
        sb.append(this.syncId);
        sb.append(", bizSerializeType=");
        sb.append(this.bizSerializeType);
        sb.append(", bizData='");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(sb.toString());
        sb2.append(this.bizData);
        sb2.append('\'');
        sb2.append(", fromTaskId");
        sb2.append(this.fromTaskId);
        sb2.append('}');
        return sb2.toString();
    }

    /**
     * Both flags start false; fromTaskId and syncContext stay null until their setters run.
     */
    public BizModel(int bizSerializeType, long syncId, String bizData) {
        this.isFirstSync = false;
        this.hasMore = false;
        this.syncId = syncId;
        this.bizSerializeType = bizSerializeType;
        this.bizData = bizData;
    }

    public String getBizData() {
        return this.bizData;
    }

    public int getBizSerializeType() {
        return this.bizSerializeType;
    }

    public String getFromTaskId() {
        return this.fromTaskId;
    }

    public SyncContext getSyncContext() {
        return this.syncContext;
    }

    public long getSyncId() {
        return this.syncId;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public void setBizSerializeType(int bizSerializeType) {
        this.bizSerializeType = bizSerializeType;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public final boolean isFirstSync() {
        return this.isFirstSync;
    }

    public final boolean isHasMore() {
        return this.hasMore;
    }

    public void setFirstSync(boolean isFirstSync) {
        this.isFirstSync = isFirstSync;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
