package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;

import java.util.HashMap;

/**
 * Once the conversation's node code is known, clears its unread reminder (task 10007, cursor -1:
 * everything read), as leaving or clearing a chat does.
 */
final class ReminderClearListener implements GetResultListener<Code, Void> {
    final MessageDataProvider provider;
    final String traceId;

    ReminderClearListener(MessageDataProvider provider, String traceId) {
        this.provider = provider;
        this.traceId = traceId;
    }

    @Override
    public final void onSuccess(Code code, Void data) {
        ChainEngine engine = MessageServiceRegistry.getInstance().get(ChainEngine.class, provider.sessionId);
        // Without an engine for the session, nothing is cleared and nothing is logged.
        if (engine == null) {
            return;
        }
        RemindClearData clearData = new RemindClearData();
        // Sized for its single entry.
        HashMap cursorMap = new HashMap(1);
        cursorMap.put(2, -1L);
        clearData.setCursorMap(cursorMap);
        Task task = Task.create(10007, null, code, clearData);
        // The caller's trace id becomes the task id, tying the clear to its request.
        task.setTaskId(traceId);
        // Only failures are logged. Data and completion are ignored, so the caller never learns
        // whether the reminder was cleared.
        engine.execute(task, new TaskCallback() {
            @Override
            public void onFailure(Object failData, String errCode, String error) {
                android.taobao.windvane.util.d_2.e("MessageDataProvider", errCode, error);
            }

            @Override
            public void onData(Object result, DataInfo dataInfo) {
            }

            @Override
            public void onCompleted() {
            }
        }, CallContext.create(provider.sessionId));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("MessageDataProvider", errorCode, errorMsg);
    }
}
