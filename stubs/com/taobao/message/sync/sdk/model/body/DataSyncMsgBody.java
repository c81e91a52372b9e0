// Stand-in for the message SDK's DataSyncMsgBody: a data item's sync id and how its payload is serialized.
package com.taobao.message.sync.sdk.model.body;

public class DataSyncMsgBody extends BaseSyncMsgBody {
    private Long syncId;
    private int dataSerializeType;

    public DataSyncMsgBody() {
    }

    public Long getSyncId() {
        return syncId;
    }

    public void setSyncId(Long syncId) {
        this.syncId = syncId;
    }

    public int getDataSerializeType() {
        return dataSerializeType;
    }

    public void setDataSerializeType(int dataSerializeType) {
        this.dataSerializeType = dataSerializeType;
    }
}
