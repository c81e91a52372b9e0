package com.taobao.message.msgboxtree.engine.check;

import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.Node;

/**
 * Decides per node whether a task applies to it; implementations should not change the node or the
 * task.
 */
public interface NodeTaskCheck {

    /**
     * Checks whether the task matches the node.
     *
     * @param node node
     * @param task task
     * @return true if it matches
     */
    boolean matches(Node node, Task task);
}
