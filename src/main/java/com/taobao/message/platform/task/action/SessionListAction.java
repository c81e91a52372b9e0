package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.SessionRepository;

/**
 * Message SDK: first step of the session page task (12, run by ConversationLoadMoreTask before the
 * page is listed), ahead of InitPageTaskHandler, which fetches the next remote page into the store.
 * Its own work is not known here, so it hands the task on to InitPageTaskHandler; the account and
 * repository it is built with are not used.
 */
public final class SessionListAction implements TaskHandler<Object, Object> {

    /**
     * Neither argument is stored, so null is accepted for both and changes nothing.
     */
    public SessionListAction(String identifier, SessionRepository repository) {
    }

    /**
     * Nothing here touches the store; the remote page fetch happens only in InitPageTaskHandler,
     * after this step binds the callback.
     */
    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        context.bindCallback(callback);
    }
}
