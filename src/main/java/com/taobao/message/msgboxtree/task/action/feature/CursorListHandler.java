package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;

/**
 * Message SDK: a list feature step of the list chains (3 sessions, 11 messages), between
 * ListResultPairOperator and the step that loads the list (ListTaskHandler / SessionMessageListHandler).
 * Its own work is not known here, so it hands the task on and the loaded ListResult passes through
 * unchanged; the repositories it is built with are not used.
 */
public final class CursorListHandler implements TaskHandler<Object, Object> {

    /**
     * The repositories are taken but not kept.
     */
    public CursorListHandler(NodeRepository nodeRepository, MessageRepository messageRepository,
            SessionRepository sessionRepository) {
    }

    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        // The step's only work: nothing is called on the callback here, so whatever result or
        // failure the task gets arrives through the engine.
        context.bindCallback(callback);
    }
}
