/*
 * Saves the messages of an AddMessageData task through MessageRepository, passing along the task's
 * save type. Results come back through an AddMessageCallback that wraps the task callback in a
 * FinishOnceCallback. Only session nodes match, which narrows the accept-all check inherited from
 * DefaultNodeCheck.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public final class AddMessageTaskHandler extends DefaultNodeCheck implements TaskHandler<AddMessageData, List<ContentNode>> {
    private MessageRepository repository;

    public AddMessageTaskHandler(MessageRepository repository){
        this.repository = repository;
    }
    @Override
    public final boolean matches(Node node, Task task) {
        return node.isSessionNode();
    }

    @Override
    public final void handle(Task<AddMessageData> t, TaskCallback<List<ContentNode>> tCallback, TaskEngine engine, CallContext nodeVisitor) {
        FinishOnceCallback<List<ContentNode>> finishOnceCallback = new FinishOnceCallback(tCallback);
        List<MessageModel> messageModels = t.getData().getMessages();
        int type = t.getData().getType();
        repository.saveMessages(messageModels, type, new AddMessageCallback(finishOnceCallback, messageModels, nodeVisitor));
    }

}
