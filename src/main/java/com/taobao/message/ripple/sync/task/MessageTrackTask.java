/*
 * Writes one realtime tracking log per message for a step, using the trace id shared with the
 * aggregate log from MessageAndSessionSyncTask.trackMessages. Each message uses its own
 * SyncContext when it has one. Otherwise a context is built from the batch context's dataId,
 * triggerType and directPush together with the message's own sync id.
 */
package com.taobao.message.ripple.sync.task;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.track.SyncTrackLogger;

import java.util.ArrayList;
import java.util.List;

final class MessageTrackTask extends BaseTask2 {
    final List messages;
    final SyncContext syncContext;
    final String step;
    final String traceId;

    MessageTrackTask(ArrayList messages, SyncContext syncContext, String step, String traceId) {
        this.messages = messages;
        this.syncContext = syncContext;
        this.step = step;
        this.traceId = traceId;
    }

    @Override // com.taobao.message.kit.core.BaseTask2
    public final void execute() {
        for (MessageModel messageModel : (List<MessageModel>) this.messages) {
            SyncContext syncContext = messageModel.getSyncContext() != null ? messageModel.getSyncContext()
                    : new SyncContext(this.syncContext.dataId, messageModel.getSyncId(), this.syncContext.triggerType, this.syncContext.directPush);
            JSONArray jSONArray = new JSONArray();
            jSONArray.add(MessageAndSessionSyncTask.messageTrackJson(messageModel));
            SyncTrackLogger.createRealtimeLog(syncContext, this.step, this.traceId, jSONArray.toJSONString());
        }
    }
}
