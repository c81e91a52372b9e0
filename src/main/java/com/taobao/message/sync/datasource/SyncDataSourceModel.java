/*
 * One stored sync record for a sync data type: a status plus three sync ids, where -1 means unset.
 */
package com.taobao.message.sync.datasource;

class SyncDataSourceModel {
    private long errorSyncId;

    private String syncDataType;
    private long localSyncId;
    /**
     * Marked transient, unlike the other ids; SyncDataSource updates it without saving.
     */
    private transient long memSyncId;
    private int status;

    public long getErrorSyncId() {
        return this.errorSyncId;
    }

    public long getLocalSyncId() {
        return this.localSyncId;
    }

    // Falls back to the persisted id while no in-memory id has been set.
    public long getMemSyncId() {
        long memSyncId = this.memSyncId;
        // For example, memSyncId -1 with localSyncId 42 returns 42; memSyncId 50 returns 50
        // whatever localSyncId holds.
        return memSyncId == -1 ? this.localSyncId : memSyncId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSyncDataType() {
        return this.syncDataType;
    }

    public void setErrorSyncId(long errorSyncId) {
        this.errorSyncId = errorSyncId;
    }

    public void setLocalSyncId(long localSyncId) {
        this.localSyncId = localSyncId;
    }

    public void setMemSyncId(long memSyncId) {
        this.memSyncId = memSyncId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    /**
     * Delegates with a null type, so every field still gets the defaults below.
     */
    public SyncDataSourceModel() {
        this(null);
    }

    /**
     * New records start with status 2, which SyncDataSource does not count as initialized, and all
     * three ids at -1.
     */
    public SyncDataSourceModel(String syncDataType) {
        this.syncDataType = syncDataType;
        this.status = 2;
        long initialId = -1;
        this.memSyncId = -1;
        this.localSyncId = -1;
        this.errorSyncId = initialId;
    }
}
