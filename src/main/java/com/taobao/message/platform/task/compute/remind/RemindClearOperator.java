package com.taobao.message.platform.task.compute.remind;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.SourcedOperator;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.Map;

/**
 * Message SDK: the work step of the reminder clear chain (10007, sent by ReminderClearListener and
 * SessionDataProvider.clearRemind with cursor -1, everything read): sets the session node's unread
 * count ("nonReadNumber", kept in its session data and local data) to 0 and records both maps in
 * the change map, which EventChangeOperator then writes to the store.
 */
public final class RemindClearOperator extends SourcedOperator {

    @Override
    protected final Pair createPair(Task task, ResultCache resultCache, Object data, DataInfo originInfo, CallContext callContext) {
        return new Pair(clearRemind((NodeChangedData) data), originInfo);
    }

    /**
     * Returns the same object it was given, changed in place. Null, a node that is not a session,
     * or entity data that is not a SessionModel pass through untouched.
     */
    static NodeChangedData clearRemind(NodeChangedData dataObj) {
        ContentNode contentNode = dataObj == null ? null : dataObj.getContentNode();
        if (contentNode == null || !contentNode.isSessionNode()
                || !(contentNode.getEntityData() instanceof SessionModel)) {
            return dataObj;
        }
        SessionModel sessionModel = (SessionModel) contentNode.getEntityData();
        // For a session node the changed recorder must not be null; only its map may be.
        Map<String, Object> map = dataObj.getChangedRecoder().getChangedMap();
        Map<String, String> sessionData = sessionModel.getSessionData();
        // The maps are changed in place, so the node's model shows 0 even when there is no change
        // map to record it.
        if (sessionData != null) {
            sessionData.put("nonReadNumber", "0");
            if (map != null) {
                // The whole map goes into the change map, so its other keys are written along with
                // the count: {nonReadNumber=5, x=y} becomes {nonReadNumber=0, x=y}.
                map.put("sessionData", sessionData);
            }
        }
        Map<String, String> localData = sessionModel.getLocalData();
        if (localData != null) {
            localData.put("nonReadNumber", "0");
            if (map != null) {
                map.put("localData", localData);
            }
        }
        return dataObj;
    }
}
