/*
 * Plain holder for one change record: an entry id, the time of the change and a map of changed
 * values keyed by string, with a getter and setter for each field.
 */
package com.taobao.message.profile.datasource.dataobject;

import java.util.Map;

public class ChangedRecoder {

    private String entryId;
    private long changedTime;
    private Map<String, Object> changedMap;

    public Map<String, Object> getChangedMap() {
        return changedMap;
    }

    public long getChangedTime() {
        return changedTime;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setChangedMap(Map<String, Object> changedMap) {
        this.changedMap = changedMap;
    }

    public void setChangedTime(long changedTime) {
        this.changedTime = changedTime;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }
}
