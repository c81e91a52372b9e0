/*
 * Holds per-node settings: merge tag, code, an init flag, and message and session sync modes, each
 * a plain field with a getter and setter. As a Node it never reports itself as a message or
 * session node. The type, node type and parent code accessors return fixed values, 0, 0 and null,
 * whatever the settings are.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public class NodeConfig implements Node{

    public String getMergeTag() {
        return mergeTag;
    }

    public void setMergeTag(String mergeTag) {
        this.mergeTag = mergeTag;
    }

    private String mergeTag;

    public Code getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(Code nodeCode) {
        this.nodeCode = nodeCode;
    }

    private Code nodeCode;

    /**
     * Final, so subclasses can override the setter but not how the flag is read.
     */
    public final boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    private boolean needInit;

    public int getMessageSyncMode() {
        return messageSyncMode;
    }

    public void setMessageSyncMode(int messageSyncMode) {
        this.messageSyncMode = messageSyncMode;
    }

    private int messageSyncMode;

    public int getSessionSyncMode() {
        return sessionSyncMode;
    }

    public void setSessionSyncMode(int sessionSyncMode) {
        this.sessionSyncMode = sessionSyncMode;
    }

    private int sessionSyncMode;

    @Override
    public final boolean isMessageNode() {
        // Fixed false, so code that branches on node kind never treats a config as a message node.
        return false;
    }

    @Override
    public final boolean isSessionNode() {
        return false;
    }

    /**
     * Fixed at 0 with no backing field; setting other fields never changes it.
     */
    public int getType() {
        return 0;
    }

    public int getNodeType() {
        return 0;
    }

    public Code getParentCode() {
        return null;
    }
}
