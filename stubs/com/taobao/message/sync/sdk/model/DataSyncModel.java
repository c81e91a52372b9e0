// Stand-in for the message SDK's DataSyncModel: one synced data item with its sync id.
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;

public class DataSyncModel extends BaseSyncModel {
    public DataSyncModel() {
    }

    @Override
    public DataSyncMsgBody getSyncBody() {
        BaseSyncMsgBody body = super.getSyncBody();
        return body instanceof DataSyncMsgBody ? (DataSyncMsgBody) body : null;
    }

    public void setSyncBody(DataSyncMsgBody body) {
        super.setSyncBody(body);
    }
}
