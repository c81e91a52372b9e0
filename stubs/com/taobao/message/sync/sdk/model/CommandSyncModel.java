// Stand-in for the message SDK's CommandSyncModel: a sync command (which data types to sync from which ids).
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

public class CommandSyncModel extends BaseSyncModel {
    private Integer source;

    public CommandSyncModel() {
    }

    public CommandSyncModel(CommandSyncMsgBody body, Integer source, int fromType) {
        setSyncBody(body);
        this.source = source;
        setFromType(fromType);
    }

    @Override
    public CommandSyncMsgBody getSyncBody() {
        BaseSyncMsgBody body = super.getSyncBody();
        return body instanceof CommandSyncMsgBody ? (CommandSyncMsgBody) body : null;
    }

    public void setSyncBody(CommandSyncMsgBody body) {
        super.setSyncBody(body);
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
