/*
 * Serializable account record holding a JSON data string plus an id, user type, type, subtype,
 * timestamps and an ext map, with a getter and setter for each field. Fastjson maps userType and
 * userId onto accountType and accountId. isValid judges freshness by comparing modifyTime with the
 * server clock.
 */
package com.taobao.message.profile.datasource.dataobject;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.kit.ConfigManager;

import java.io.Serializable;
import java.util.Map;

public class Account implements Serializable {
    /**
     * 账号信息: json字符串
     */
    private String data;
    /**
     * Serialized by fastjson under the name userType, so JSON input carrying userType fills
     * accountType.
     */
    @JSONField(name = "userType")
    private int accountType;

    /**
     * Likewise exposed as userId in JSON.
     */
    @JSONField(name = "userId")
    private String accountId;
    private int type;
    private int subType;

    private long createTime;
    private long modifyTime;
    /**
     * 远程数据时间
     */
    private long serverTime;
    private Map<String, String> ext;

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

    @Override
    public String toString() {
        return "Account{" +
                "accountId='" + accountId + '\'' +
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

    /**
     * Valid while server time minus modifyTime is at most 86,400,000, which is 24 hours in
     * milliseconds. With modifyTime 0, a server time of 86,400,000 is still valid and 86,400,001
     * is not. A future modifyTime gives a negative difference and stays valid.
     */
    public boolean isValid(){
        return ConfigManager.getInstance().getTimeProvider().getServerTime() - modifyTime > 24 * 60 * 60 * 1000L ? false : true;
    }
}
