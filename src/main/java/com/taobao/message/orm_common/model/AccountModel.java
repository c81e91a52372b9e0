/*
 * Holds one account row as stored by AccountModelDao: a database id, the account's identifier and
 * type, classification ints, a free-text data field, a string map of extras, and three timestamps.
 * The DAO builds it through the full constructor or setters when reading rows, and reads it
 * through the getters when writing. Changes held in the inherited change map are applied by
 * restoreSenseableData, which copies only recognised keys whose values have the expected boxed
 * type. The setters only assign fields and record nothing in that map.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * (accountId+accountType) unique
 */
public class AccountModel extends ChangeSenseableModel implements Cloneable {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back through setId.
     */
    private Long id;

    private String accountId;

    private int accountType;

    private int type;

    private int subType;

    private String data;

    /**
     * Persisted as a JSON string and parsed back into a map on read.
     */
    private Map<String, String> ext;

    private long createTime;

    private long modifyTime;

    private long serverTime;

    @Override
    public String toString() {
        return "AccountModel{" +
                "id=" + id +
                ", accountId='" + accountId + '\'' +
                ", accountType=" + accountType +
                ", type=" + type +
                ", subType=" + subType +
                ", data='" + data + '\'' +
                ", ext=" + ext +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", serverTime=" + serverTime +
                '}';
    }

    public AccountModel() {
    }

    /**
     * The argument order follows the table's column order, which the DAO's readEntity uses.
     */
    public AccountModel(Long id, String accountId, int accountType, int type, int subType, String data, Map<String, String> ext, long createTime, long modifyTime, long serverTime) {
        this.id = id;
        this.accountId = accountId;
        this.accountType = accountType;
        this.type = type;
        this.subType = subType;
        this.data = data;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public Long getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    @Override
    public void restoreSenseableData(Map<String, Object> changeMap) {
        if (changeMap == null || changeMap.isEmpty()) {
            return;
        }
        Object objCreateTime = changeMap.get("createTime");
        // The instanceof test also skips keys mapped to null, so unboxing never meets a null
        // value.
        if (changeMap.containsKey("createTime") && objCreateTime instanceof Long) {
            setCreateTime((Long) objCreateTime);
        }
        Object objModifyTime = changeMap.get("modifyTime");
        if (changeMap.containsKey("modifyTime") && objModifyTime instanceof Long) {
            setModifyTime((Long) objModifyTime);
        }
        Object objServerTime = changeMap.get("serverTime");
        if (changeMap.containsKey("serverTime") && objServerTime instanceof Long) {
            setServerTime((Long) objServerTime);
        }
        Object objId = changeMap.get("id");
        if (changeMap.containsKey("id") && objId instanceof Long) {
            setId((Long) objId);
        }
        Object objAccountId = changeMap.get("accountId");
        if (changeMap.containsKey("accountId") && objAccountId instanceof String) {
            setAccountId((String) objAccountId);
        }
        Object objAccountType = changeMap.get("accountType");
        if (changeMap.containsKey("accountType") && objAccountType instanceof Integer) {
            setAccountType((Integer) objAccountType);
        }

        Object objType = changeMap.get("type");
        if (changeMap.containsKey("type") && objType instanceof Integer) {
            setType((Integer) objType);
        }

        Object objSubType = changeMap.get("subType");
        if (changeMap.containsKey("subType") && objSubType instanceof Integer) {
            setSubType((Integer) objSubType);
        }

        Object objData = changeMap.get("data");
        if (changeMap.containsKey("data") && objData instanceof String) {
            setData((String) objData);
        }

        Object objExt = changeMap.get("ext");
        // Only the outer Map type is checked; the cast to a string map is unchecked, so the
        // entries are kept as they are.
        if (changeMap.containsKey("ext") && objExt instanceof Map) {
            setExt((Map<String, String>) objExt);
        }
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }


}
