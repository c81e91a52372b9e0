package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.Node;

/**
 * Message SDK: a list feature step of the list chains (3 sessions, 11 messages), between
 * ListResultPairOperator and the step that loads the list (ListTaskHandler / SessionMessageListHandler).
 * For a session's messages it asks the server for the page at the task's cursor
 * ({@link NodeRepository#listNodeContent}, which merges the answer into the local store) before the
 * list step reads the page from that store; then it hands the task on.
 */
public final class DefaultListHandler implements TaskHandler<ListData, Object> {

    private final NodeRepository nodeRepository;

    public DefaultListHandler(NodeRepository nodeRepository, MessageRepository messageRepository,
            SessionRepository sessionRepository) {
        this.nodeRepository = nodeRepository;
    }

    @Override
    public void handle(Task<ListData> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        // A task without a tree, or whose target is not in it, gets no server fetch but still goes
        // on down the chain.
        Node node = task.getTree() == null ? null : task.getTree().findNode(task.getTarget());
        ListData data = task.getData();
        // Only session nodes fetch; folder nodes and tasks without list data skip straight to
        // binding.
        if (node != null && node.isSessionNode() && data != null) {
            nodeRepository.listNodeContent(node.getNodeCode(), data.getCursor(), data.getPageSize(), data.getPageSize(), callContext);
        }
        // Runs whether or not the fetch ran, so the list step always receives the task.
        context.bindCallback(callback);
    }
}
