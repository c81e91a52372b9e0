package com.taobao.message.msgboxtree.tree;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;

//树接口
public interface Tree {
    void addContentNode(ContentNode contentNode);

    /**
     * Returns null when no node matches the code.
     */
    @Nullable
    Node findNode(Code location);

    NodeConfig getMessageConfig();

    NodeConfig getSessionConfig();

    /** The root node's config (null until the engine has loaded the tree). */
    NodeConfig getRootConfig();
}
