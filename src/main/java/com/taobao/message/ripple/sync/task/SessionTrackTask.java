/*
 * Writes one realtime tracking log per session for a step, using the trace id shared with the
 * aggregate log from MessageAndSessionSyncTask.trackSessions. Each session uses its own
 * SyncContext when it has one. Otherwise a context is built from the batch context's dataId,
 * triggerType and directPush together with the session's own sync id.
 */
package com.taobao.message.ripple.sync.task;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.track.SyncTrackLogger;

import java.util.ArrayList;
import java.util.List;

final class SessionTrackTask extends BaseTask2 {
    final List sessions;
    final SyncContext syncContext;
    final String step;
    final String traceId;

    SessionTrackTask(ArrayList sessions, SyncContext syncContext, String step, String traceId) {
        this.sessions = sessions;
        this.syncContext = syncContext;
        this.step = step;
        this.traceId = traceId;
    }

    @Override // com.taobao.message.kit.core.BaseTask2
    public final void execute() {
        for (SessionModel sessionModel : (List<SessionModel>) this.sessions) {
            SyncContext syncContext = sessionModel.getSyncContext() != null ? sessionModel.getSyncContext()
                    : new SyncContext(this.syncContext.dataId, sessionModel.getSyncId(), this.syncContext.triggerType, this.syncContext.directPush);
            JSONArray jSONArray = new JSONArray();
            jSONArray.add(MessageAndSessionSyncTask.sessionTrackJson(sessionModel));
            SyncTrackLogger.createRealtimeLog(syncContext, this.step, this.traceId, jSONArray.toJSONString());
        }
    }
}
