package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.List;

/**
 * Last step of the node add/update event chains: records the changed content nodes in the task's
 * tree, then hands the list on unchanged.
 */
public final class ContentListEventAction implements TaskHandler<Object, Object> {

    private final NodeRepository nodeRepository;

    public ContentListEventAction(NodeRepository nodeRepository) {
        this.nodeRepository = nodeRepository;
    }

    public NodeRepository getNodeRepository() {
        return nodeRepository;
    }

    @Override
    public void handle(final Task<Object> task, final TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        // A wrapping callback is bound so that each data batch is recorded in the tree before the
        // original callback receives it.
        context.bindCallback(new TaskCallback<Object>() {
            @Override
            public void onFailure(Object data, String errCode, String error) {
                // With a null callback, the outcome is dropped.
                if (callback != null) {
                    callback.onFailure(data, errCode, error);
                }
            }

            @Override
            public void onData(Object data, DataInfo dataInfo) {
                // With no task or tree, or with data that is not a list, nothing is recorded, but
                // the data is still forwarded.
                Tree tree = task != null ? task.getTree() : null;
                if (tree != null && data instanceof List) {
                    for (Object item : (List) data) {
                        // Items that are not content nodes are neither recorded nor removed from
                        // the forwarded list.
                        if (item instanceof ContentNode) {
                            tree.addContentNode((ContentNode) item);
                        }
                    }
                }
                if (callback != null) {
                    callback.onData(data, dataInfo);
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
    }
}
