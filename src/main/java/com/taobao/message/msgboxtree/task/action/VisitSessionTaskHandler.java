/*
 * Looks up the stored session behind a target node and emits it. It fails with code 10001 when the
 * node is not in the tree, and with 10003 when a session node has no stored session. A found
 * session is emitted and the task completes, while any other node completes with no data.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.orm_common.model.SessionModel;

public final class VisitSessionTaskHandler extends DefaultNodeCheck implements TaskHandler<Object,ContentNode> {

    private SessionRepository repository;

    public VisitSessionTaskHandler(SessionRepository sessionRepository){
        this.repository = sessionRepository;
    }

    @Override
    public final void handle(Task<Object> t, TaskCallback<ContentNode> tCallback, TaskEngine engine, CallContext nodeVisitor) {
        Node node = t.getTree().findNode(t.getTarget());
        if(node==null){
            tCallback.onFailure(null, "10001", com.ali.ha.fulltrace.a_2.a("node not find. task: visit, nodeId: ")
                .append(t.getTarget()).toString());
            return;
        }
        // Non-session nodes complete without data, although matches accepts only session nodes.
        if(node.isSessionNode()) {
            SessionModel model = repository.querySession(node.getNodeCode());
            if(model==null){
                tCallback.onFailure(null, "10003", com.ali.ha.fulltrace.a_2.a("node not find. task: visit, nodeId: ")
                        .append(t.getTarget()).toString());
                return;
            }
            // The SessionModel itself is passed as the ContentNode-typed result.
            tCallback.onData(model, new DataInfo());
            tCallback.onCompleted();
        }else{
            tCallback.onCompleted();
        }
    }

    @Override
    public final boolean matches(Node node, Task task) {
        return node.isSessionNode();
    }

}
