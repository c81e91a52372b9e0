// Stands in for com.taobao.message.sync.sdk.model.body.SyncContext of the message SDK: where a sync round came from
// (the push's data id, the sync id, what triggered it, whether the data was pushed directly).
package com.taobao.message.sync.sdk.model.body;

public class SyncContext {
    public String dataId;
    public Object syncId;
    public String triggerType;
    public boolean directPush;

    public SyncContext() {
    }

    public SyncContext(String triggerType) {
        this.triggerType = triggerType;
    }

    public SyncContext(String dataId, String triggerType) {
        this.dataId = dataId;
        this.triggerType = triggerType;
    }

    public SyncContext(String dataId, String triggerType, boolean directPush) {
        this.dataId = dataId;
        this.triggerType = triggerType;
        this.directPush = directPush;
    }

    public SyncContext(String dataId, Object syncId, String triggerType, boolean directPush) {
        this.dataId = dataId;
        this.syncId = syncId;
        this.triggerType = triggerType;
        this.directPush = directPush;
    }
}
