/*
 * Base contract for tree nodes, giving a merge tag, a code, and flags for message and session
 * kinds.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

//节点基类
public interface Node extends Cloneable {

    String getMergeTag();

    boolean isMessageNode();//判断是不是消息节点

    boolean isSessionNode();//判断是不是会话节点

    Code getNodeCode();

}
