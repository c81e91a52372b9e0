package com.taobao.message.msgboxtree.tree.impl;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConfig;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The message box tree of one account: a root config (loaded by ChainEngineImpl.refreshTree) and
 * the content nodes added to it, found again by their node code. The root config serves both as
 * the message and the session config. Any other code names a folder node of the tree: the sessions
 * merged under the tag of that id (as the root config's code and merge tag agree), e.g. the message
 * centre's business line node "12".
 */
public class TreeImpl implements Tree {

    private final String treeId;
    private volatile NodeConfig rootConfig;
    /**
     * Keyed by node code; a later node with the same code replaces the earlier one.
     */
    private final ConcurrentHashMap<Code, ContentNode> contentNodes = new ConcurrentHashMap<>();

    public TreeImpl(String treeId) {
        this.treeId = treeId;
    }

    public String getTreeId() {
        return treeId;
    }

    public NodeConfig getRootConfig() {
        return rootConfig;
    }

    public void setRootConfig(NodeConfig rootConfig) {
        this.rootConfig = rootConfig;
    }

    @Override
    public void addContentNode(ContentNode contentNode) {
        // Nodes without a code are dropped silently, since no lookup could find them.
        if (contentNode == null || contentNode.getNodeCode() == null) {
            return;
        }
        contentNodes.put(contentNode.getNodeCode(), contentNode);
    }

    @Nullable
    @Override
    public Node findNode(Code location) {
        if (location == null) {
            return null;
        }
        // Read once so a concurrent setRootConfig cannot swap the root between the check and the
        // return.
        NodeConfig root = rootConfig;
        if (root != null && location.equals(root.getNodeCode())) {
            return root;
        }
        ContentNode content = contentNodes.get(location);
        // Before a root config is loaded, an unknown code gives null; after that, it gives a
        // folder.
        if (content != null || root == null) {
            return content;
        }
        // A new folder on every call, never stored, so two lookups of one code give different
        // objects. Its merge tag is the code's id, e.g. id "12" gives tag "12".
        NodeConfig folder = new NodeConfig();
        folder.setNodeCode(location);
        folder.setMergeTag(location.getId());
        return folder;
    }

    @Override
    public NodeConfig getMessageConfig() {
        return rootConfig;
    }

    @Override
    public NodeConfig getSessionConfig() {
        return rootConfig;
    }
}
