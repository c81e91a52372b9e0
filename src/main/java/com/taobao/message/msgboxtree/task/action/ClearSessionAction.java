package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.SessionRepository;

/**
 * Message SDK: last step of chain 10008 (after ClearSessionTask; nothing in the app submits it).
 * Its own work is not known here (the session repository has no clear), so it ends the task as the
 * chain's last steps do when they have nothing to do: it completes without data.
 */
public final class ClearSessionAction implements TaskHandler<Object, Object> {

    /**
     * The repository is taken but not kept; nothing in this step uses it.
     */
    public ClearSessionAction(SessionRepository repository) {
    }

    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        // Ends with onCompleted and no onData, so the chain sees a finish without data and never a
        // failure.
        callback.onCompleted();
    }
}
