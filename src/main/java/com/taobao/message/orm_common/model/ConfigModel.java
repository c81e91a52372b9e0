/*
 * Holds one configuration entry: an id, three string classifiers, two version counters starting at
 * 0, a content string, a cache time starting at 0 and a country. Values arrive through the full
 * constructor or setters. Pending changes in the inherited change map are applied by
 * restoreSenseableData, which accepts only recognised keys whose values have the expected boxed
 * type.
 */
package com.taobao.message.orm_common.model;

import java.io.Serializable;
import java.util.Map;

public class ConfigModel extends ChangeSenseableModel implements Serializable, Cloneable {
    /**
     * A fixed stream id, so Java serialization does not compute one from the class's current
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String settingType;
    private String type;
    private String subType;
    /**
     * The version counters and cacheTime default to 0 for entries built with the no-arg
     * constructor.
     */
    private int version = 0;
    private int updateVersion = 0;
    private String content;
    private long cacheTime = 0;
    private String country;

    public ConfigModel() {
    }

    /**
     * Stores every argument as given, with no checks.
     */
    public ConfigModel(Long id, String settingType, String type, String subType, int version, int updateVersion, String content, long cacheTime, String country) {
        this.id = id;
        this.settingType = settingType;
        this.type = type;
        this.subType = subType;
        this.version = version;
        this.updateVersion = updateVersion;
        this.content = content;
        this.cacheTime = cacheTime;
        this.country = country;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
                "id=" + id +
                ", settingType='" + settingType + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", version=" + version +
                ", updateVersion=" + updateVersion +
                ", content='" + content + '\'' +
                ", cacheTime=" + cacheTime +
                ", country='" + country + '\'' +
                '}';
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public String getContent() {
        return this.content;
    }

    public String getCountry() {
        return this.country;
    }

    public Long getId() {
        return this.id;
    }

    public String getSettingType() {
        return this.settingType;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getType() {
        return this.type;
    }

    public int getUpdateVersion() {
        return this.updateVersion;
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public void restoreSenseableData(Map<String, Object> changeMap) {
        if (changeMap == null || changeMap.isEmpty()) {
            return;
        }
        Object objCacheTime = changeMap.get("cacheTime");
        if (changeMap.containsKey("cacheTime") && (objCacheTime instanceof Long)) {
            // Unboxing happens only after the instanceof check, so a null value cannot reach the
            // primitive setter.
            setCacheTime((Long)objCacheTime);
        }
        Object objContent = changeMap.get("content");
        if (changeMap.containsKey("content") && (objContent instanceof String)) {
            setContent((String)objContent);
        }
        Object objCountry = changeMap.get("country");
        if (changeMap.containsKey("country") && (objCountry instanceof String)) {
            setCountry((String)objCountry);
        }
        Object objSettingType = changeMap.get("settingType");
        if (changeMap.containsKey("settingType") && (objSettingType instanceof String)) {
            setSettingType((String)objSettingType);
        }
        Object objSubType = changeMap.get("subType");
        if (changeMap.containsKey("subType") && (objSubType instanceof String)) {
            setSubType((String)objSubType);
        }
        Object objType = changeMap.get("type");
        if (changeMap.containsKey("type") && (objType instanceof String)) {
            setType((String)objType);
        }
        Object objUpdateVersion = changeMap.get("updateVersion");
        if (changeMap.containsKey("updateVersion") && (objUpdateVersion instanceof Integer)) {
            setUpdateVersion((Integer)objUpdateVersion);
        }
        Object objVersion = changeMap.get("version");
        if (changeMap.containsKey("version") && (objVersion instanceof Integer)) {
            setVersion((Integer)objVersion);
        }
    }

    /**
     * The setters only assign fields; they record nothing in the change map.
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
