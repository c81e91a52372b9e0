package com.zalnotra.android.fastinbox.tree;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.structure.CartSegmentFilter;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The open message box trees (one per message center page): reads and deletes are sent to the
 * inbox server and applied to every tree, so all pages show the same state.
 */
public final class MessageBoxManager {

    private static final MessageBoxManager INSTANCE = new MessageBoxManager();

    /**
     * Loops run over a snapshot, so a tree that registers or unregisters during one does not
     * disturb it.
     */
    private final List<MessageBoxTree> trees = new CopyOnWriteArrayList<>();

    private MessageBoxManager() {
    }

    public static MessageBoxManager getInstance() {
        return INSTANCE;
    }

    public void register(MessageBoxTree tree) {
        // Each tree is kept once; a second entry would get every update twice.
        if (tree != null && !trees.contains(tree)) {
            trees.add(tree);
        }
    }

    public void unregister(MessageBoxTree tree) {
        trees.remove(tree);
    }

    public boolean hasTrees() {
        return !trees.isEmpty();
    }

    /** Reloads the first page of every tree. */
    public void refreshAll() {
        for (MessageBoxTree tree : trees) {
            // Null keeps each tree's own node id.
            tree.refresh(null);
        }
    }

    /** Marks the message read on the server and in every tree. */
    public void markRead(String dataId) {
        // Trees are updated at once, without waiting for the server's answer.
        CartSegmentFilter.markMessagesRead(dataId, null, new IgnoringListener());
        for (MessageBoxTree tree : trees) {
            tree.markRead(dataId);
        }
    }

    /** Deletes the message on the server and from every tree. */
    public void deleteMessage(String dataId) {
        CartSegmentFilter.deleteMessages(dataId, null, new IgnoringListener());
        // Asks the server to delete, then drops the message locally without waiting.
        removeMessage(dataId);
    }

    /** Drops the message from every tree (the server already knows). */
    public void removeMessage(String dataId) {
        // Only local; sends nothing to the server.
        for (MessageBoxTree tree : trees) {
            tree.removeMessage(dataId);
        }
    }

    /** Shows every message of every tree as read (after the server cleared them). */
    public void clearAllUnread() {
        for (MessageBoxTree tree : trees) {
            // Only local; sends nothing to the server.
            tree.markAllRead();
        }
    }

    /** The answer of a read or delete needs no handling: the trees already show it. */
    private static final class IgnoringListener extends LazMsgboxMtopListener {
        @Override
        public void onResultSuccess(JSONObject data) {
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String resultCode) {
        }
    }
}
