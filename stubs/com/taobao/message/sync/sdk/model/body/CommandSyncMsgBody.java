// Stand-in for the message SDK's CommandSyncMsgBody: the sync ids to sync from, by data type.
package com.taobao.message.sync.sdk.model.body;

import java.util.HashMap;
import java.util.Map;

public class CommandSyncMsgBody extends BaseSyncMsgBody {
    private HashMap<String, Long> typeAndIdMap;

    public CommandSyncMsgBody() {
    }

    public Map<String, Long> getTypeAndIdMap() {
        return typeAndIdMap;
    }

    public void setTypeAndIdMap(HashMap<String, Long> typeAndIdMap) {
        this.typeAndIdMap = typeAndIdMap;
    }
}
