/*
 * Base node check that accepts every node and task; subclasses override matches to narrow it.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.check.NodeTaskCheck;
import com.taobao.message.msgboxtree.tree.Node;

class DefaultNodeCheck implements NodeTaskCheck {
    @Override
    public boolean matches(Node node, Task task) {
     return true;
    }
}
