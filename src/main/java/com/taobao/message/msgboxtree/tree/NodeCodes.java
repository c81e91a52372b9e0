/*
 * Holds the node code used when no other is given.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public final class NodeCodes {

    /**
     * 默认的节点code。
     */
    public static final Code DEFAULT_CODE = new Code("1");
}
