/*
 * Holds one folder row: a database id, a folder id string, a view type, two string maps and three
 * timestamps, each with a plain getter and setter. restoreSenseableData overwrites fields from a
 * map keyed by field name. It applies a value only when its key is present and its runtime type
 * matches the field, so absent or wrongly typed entries leave the current value in place.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * Folder data model
 *
 */
public class FolderModel extends ChangeSenseableModel implements Cloneable {

    /**
     * Stays null until the row is inserted; FolderModelDao then sets it from the SQLite row id.
     */
    private Long id;

    /**
     * Defaults to the empty string rather than null because FolderModelDao binds it to a NOT NULL
     * column without a null check. The full constructor can still set it to null.
     */
    private String folderId = "";
    
    private int viewType;
    
    /**
     * FolderModelDao stores this map as JSON text. A null map becomes a NULL column, while an
     * empty map is still written as text.
     */
    private Map<String, String> viewData;
    
    private Map<String, String> localData;
    
    private long createTime;
    
    private long modifyTime;

    /**
     * 服务器上的更新时间
     */
    private long serverTime;

    public FolderModel(){

    }

    /**
     * Parameter order matches FolderModelDao's column order, on which its readEntity relies.
     */
    public FolderModel(Long id, String folderId, int viewType, Map<String,String> viewData, Map<String,String> localData, long createTime, long modifyTime, long serverTime){
        this.id = id;
        this.folderId = folderId;
        this.viewType = viewType;
        this.viewData = viewData;
        this.localData = localData;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFolderId() {
        return folderId;
    }

    public Long getId() {
        return id;
    }

    public Map<String, String> getLocalData() {
        return localData;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public Map<String, String> getViewData() {
        return viewData;
    }

    public int getViewType() {
        return viewType;
    }



    public void setId(Long id) {
        this.id = id;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setViewData(Map<String, String> viewData) {
        this.viewData = viewData;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }



    @Override
    public void restoreSenseableData(Map<String, Object> data) {
        // A null or empty map leaves every field unchanged.
        if (data != null && !data.isEmpty()) {
            if(data.containsKey("createTime")) {
                Object obj = data.get("createTime");
                // Only a boxed Long passes. An Integer 5 under "createTime" fails the Long check
                // and is skipped, so createTime keeps its old value.
                if(obj instanceof Long) {
                    setCreateTime((Long)obj);
                }
            }

            if(data.containsKey("modifyTime")) {
                Object obj = data.get("modifyTime");
                if(obj instanceof Long) {
                    setModifyTime((Long)obj);
                }
            }

            if(data.containsKey("serverTime")) {
                Object obj = data.get("serverTime");
                if(obj instanceof Long) {
                    setServerTime((Long)obj);
                }
            }

            if(data.containsKey("id")) {
                Object obj = data.get("id");
                if(obj instanceof Long) {
                    // A restored id replaces the key that FolderModelDao uses to find this row on
                    // update.
                    setId((Long)obj);
                }
            }

            if(data.containsKey("folderId")) {
                Object obj = data.get("folderId");
                if(obj instanceof String) {
                    setFolderId((String)obj);
                }
            }

            if(data.containsKey("viewType")) {
                Object obj = data.get("viewType");
                // viewType accepts only an Integer; a Long such as 3L is ignored.
                if(obj instanceof Integer) {
                    setViewType((Integer)obj);
                }
            }
            if(data.containsKey("viewData")) {
                Object obj = data.get("viewData");
                // Only the outer Map type is checked. Key and value types are not, so non-string
                // entries pass through the unchecked cast as they are.
                if(obj instanceof Map) {
                    setViewData((Map<String, String>)obj);
                }
            }

            if(data.containsKey("localData")) {
                Object obj = data.get("localData");
                if(obj instanceof Map) {
                    setLocalData((Map<String, String>)obj);
                }
            }
        }
    }
}
