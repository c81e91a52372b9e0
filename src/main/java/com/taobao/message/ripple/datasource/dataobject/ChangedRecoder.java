/*
 * Mutable record of one pending change to a message: the entry code and optional database id that
 * identify it, a map of field changes, and a change timestamp.
 * MessageDatasourceImpl.removeMessages builds one per entry code and turns each into a
 * MessageModel update.
 */
package com.taobao.message.ripple.datasource.dataobject;

import com.taobao.message.common.code.Code;

import java.util.Map;

public class ChangedRecoder {
    /**
     * When set, removeMessages copies it into both the change map under "id" and the model id;
     * when null, both are left out.
     */
    private Long              dbId;
    private Code              entryCode;
    private Map<String,Object> changedMap;
    private long              changedTime;

    public Map<String, Object> getChangedMap() {
        return changedMap;
    }

    public long getChangedTime() {
        return changedTime;
    }

    public Long getDbId() {
        return dbId;
    }

    public Code getEntryCode() {
        return entryCode;
    }

    public void setChangedMap(Map<String, Object> changedMap) {
        this.changedMap = changedMap;
    }

    public void setChangedTime(long changedTime) {
        this.changedTime = changedTime;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setEntryCode(Code entryCode) {
        this.entryCode = entryCode;
    }
}
