// Stand-in for the message SDK's BaseSyncModel: one sync item as the sync channel delivers it (JSON bean).
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;

public class BaseSyncModel {
    private String bizData;
    private BaseSyncMsgBody syncBody;
    private String dataId;
    private int fromType;

    public BaseSyncModel() {
    }

    /** The item's business payload (JSON text). */
    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public BaseSyncMsgBody getSyncBody() {
        return syncBody;
    }

    public void setSyncBody(BaseSyncMsgBody syncBody) {
        this.syncBody = syncBody;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /** Where the sync came from (0 unknown, 1 push, 2 pull...). */
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
