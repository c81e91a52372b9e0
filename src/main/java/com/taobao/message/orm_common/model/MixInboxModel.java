/*
 * Holds one row of the mixinbox table: a database id, a lookup key, a text payload and three time
 * values, all read and written through getters and setters.
 */
package com.taobao.message.orm_common.model;

public class MixInboxModel {

    /**
     * Null until the row is inserted; MixInboxModelDao then sets it from the new row id.
     */
    private Long id;

    /**
     * Starts non-null, so an instance made with the no-arg constructor can still be bound to the
     * NOT NULL KEY column.
     */
    private String key = "";

    private String data;
    private long createTime;
    private long modifyTime;
    private long serverTime;

    public MixInboxModel() {
    }

    /**
     * The arguments follow the column order of MixInboxModelDao.Properties, which readEntity
     * relies on.
     */
    public MixInboxModel(Long id, String key, String data, long createTime, long modifyTime, long serverTime) {
        this.id = id;
        this.key = key;
        this.data = data;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
