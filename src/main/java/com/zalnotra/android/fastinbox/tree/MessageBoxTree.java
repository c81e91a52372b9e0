/*
 * Holds one node's message list and fills it page by page from
 * CartSegmentFilter.queryMessageCenter. refresh queries from start time 0 and replaces the list;
 * loadMore queries from the send time of the last message held and appends to the list. Each
 * answer also carries header sessions, which are cached in MessageCacheManager, and dynamic card
 * data. Both are handed to the ActionCallback along with list, read and delete events. The loading
 * flag allows one query at a time, and destroy stops all later queries and callbacks.
 */
package com.zalnotra.android.fastinbox.tree;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.structure.CartSegmentFilter;
import com.zalnotra.android.fastinbox.msg.adapter.bo.CollectVoucherBO;
import com.zalnotra.android.fastinbox.msg.adapter.bo.LeftImageBO;
import com.zalnotra.android.fastinbox.msg.adapter.bo.ReviewBO;
import com.zalnotra.android.fastinbox.msg.adapter.bo.SkuImageBO;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopListener;
import com.zalnotra.android.fastinbox.tree.cache.MessageCacheManager;
import com.zalnotra.android.fastinbox.tree.engine.ActionCallback;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The messages of one message-center node (a session such as "orders" or "promotions"): pages
 * them in from the inbox query 20 at a time (newest first), keeps the header tabs and the dynamic
 * card the query returns, and applies reads and deletes. Results go to the ActionCallback.
 */
public class MessageBoxTree {

    /** The inbox query answers at most this many messages a page. */
    static final int PAGE_SIZE = 20;

    /**
     * Messages are kept in server order; the last one is the oldest, and its send time is the
     * cursor for the next page.
     */
    private final List<MessageVO> messageList = new ArrayList<>();
    private ActionCallback actionCallback;
    private String nodeId;
    private boolean reachedEnd;
    /**
     * Set while a query is in flight; any refresh or loadMore made meanwhile is dropped, not
     * queued.
     */
    private boolean loading;
    /**
     * Once set, this flag is never cleared, so a destroyed tree ignores answers still in flight
     * and starts no new query.
     */
    private boolean destroyed;

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public List<MessageVO> getMessageList() {
        // Returns a copy, so callers cannot change the held list.
        return new ArrayList<>(messageList);
    }

    /** Whether the last page has been loaded. */
    public boolean hasReachedEnd() {
        return reachedEnd;
    }

    /** Loads the node's first page again. */
    public void refresh(String nodeId) {
        // An empty id keeps the node id that was set before.
        if (!TextUtils.isEmpty(nodeId)) {
            this.nodeId = nodeId;
        }
        query(0L, true);
    }

    /** Loads the page after the oldest message shown. */
    public void loadMore(String nodeId) {
        if (!TextUtils.isEmpty(nodeId)) {
            this.nodeId = nodeId;
        }
        // With nothing loaded there is no cursor, so only refresh can load the first page.
        if (reachedEnd || messageList.isEmpty()) {
            return;
        }
        query(messageList.get(messageList.size() - 1).getSendTime(), false);
    }

    private void query(long startTime, final boolean firstPage) {
        // Without a node id nothing is queried and no callback is made.
        if (loading || destroyed || TextUtils.isEmpty(nodeId)) {
            return;
        }
        loading = true;
        CartSegmentFilter.queryMessageCenter(nodeId, startTime, new LazMsgboxMtopListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                // The flag is cleared before the destroyed check so that it never stays stuck.
                loading = false;
                if (!destroyed) {
                    onPageLoaded(data, firstPage);
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String resultCode) {
                loading = false;
                if (!destroyed && actionCallback != null) {
                    actionCallback.onLoadError();
                }
            }
        });
    }

    void onPageLoaded(JSONObject data, boolean firstPage) {
        // A null answer acts as an empty page: on a refresh it clears the list and marks the end.
        if (data == null) {
            data = new JSONObject();
        }
        JSONArray entrance = data.getJSONArray("entrance");
        if (entrance != null) {
            List<SessionVO> sessions = entrance.toJavaList(SessionVO.class);
            MessageCacheManager.putSessions(sessions);
            if (actionCallback != null) {
                actionCallback.onSessionListLoaded(sessions);
            }
        }
        JSONObject dynamicData = data.getJSONObject("dynamicData");
        if (dynamicData != null && actionCallback != null) {
            actionCallback.onDynamicDataLoaded(dynamicData.toJavaObject(DinamicData.class));
        }
        JSONArray nodes = data.getJSONArray("nodeList");
        List<MessageVO> page = new ArrayList<>();
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                MessageVO message = toMessage(nodes.getJSONObject(i));
                if (message != null) {
                    page.add(message);
                }
            }
        }
        // The list is cleared only after the new page is parsed, so the old rows stay until the
        // new ones are ready.
        if (firstPage) {
            messageList.clear();
        }
        messageList.addAll(page);
        // Counts raw nodes, not parsed ones: 20 nodes with one unreadable node keep paging, while
        // 13 nodes end it.
        reachedEnd = (nodes == null ? 0 : nodes.size()) < PAGE_SIZE;
        if (actionCallback != null) {
            actionCallback.onMessageListLoaded();
        }
    }

    /**
     * Makes the row object for a node by its card type; the fields of the node's template data
     * (title, content, images...) are read along with the node's own.
     */
    static MessageVO toMessage(JSONObject node) {
        if (node == null) {
            return null;
        }
        try {
            // Template fields go in first and the node's own fields second, so a key found in both
            // keeps the node's value: a template title A and a node title B give B.
            JSONObject fields = new JSONObject();
            String templateData = node.getString("templateData");
            if (!TextUtils.isEmpty(templateData)) {
                JSONObject template = JSON.parseObject(templateData);
                if (template != null) {
                    fields.putAll(template);
                }
            }
            fields.putAll(node);
            Class<? extends MessageVO> type;
            // A missing card reads as 0 and falls through to the plain MessageVO.
            switch (node.getIntValue("card")) {
                case 10002:
                    type = LeftImageBO.class;
                    break;
                case 20001:
                    type = SkuImageBO.class;
                    break;
                case 20003:
                    type = CollectVoucherBO.class;
                    break;
                case 20006:
                    type = ReviewBO.class;
                    break;
                default:
                    type = MessageVO.class;
                    break;
            }
            return fields.toJavaObject(type);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The IM conversations changed (they are shown with this node's messages). */
    public void notifyImChanged() {
        if (actionCallback != null) {
            actionCallback.onDataChanged();
        }
    }

    /** Marks every message of the node read on the server; the listener hears the answer. */
    public void clearAllUnread(LazMsgboxMtopListener listener) {
        // Only the server is told; the held list changes only when markAllRead is called.
        CartSegmentFilter.markNodeRead(nodeId, listener);
    }

    /** Marks the message read here. */
    void markRead(String dataId) {
        // Every message with that id is marked and reported, with one callback each.
        for (MessageVO message : messageList) {
            if (TextUtils.equals(message.getDataId(), dataId)) {
                message.setRead(1);
                if (actionCallback != null) {
                    actionCallback.onMessageRead(message);
                }
            }
        }
    }

    /** Marks every message read here. */
    void markAllRead() {
        for (MessageVO message : messageList) {
            message.setRead(1);
        }
        if (actionCallback != null) {
            actionCallback.onDataChanged();
        }
    }

    /** Drops the message from the list. */
    public void removeMessage(String dataId) {
        // The iterator's remove allows deleting during the loop; every entry with the id is
        // removed, and each one is reported.
        for (Iterator<MessageVO> it = messageList.iterator(); it.hasNext(); ) {
            MessageVO message = it.next();
            if (TextUtils.equals(message.getDataId(), dataId)) {
                it.remove();
                if (actionCallback != null) {
                    actionCallback.onMessageDeleted(message);
                }
            }
        }
    }

    public void destroy() {
        destroyed = true;
        actionCallback = null;
        messageList.clear();
    }
}
