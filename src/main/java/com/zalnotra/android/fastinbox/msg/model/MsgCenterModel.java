/*
 * Backs the message center screen by combining two sources: a MessageBoxTree for message-box items
 * and a MessageListDataSource for IM conversations. It pushes the merged lists to a
 * MsgCenterCallback. onCreate builds and registers the tree and the data source. setNodeId must
 * come next, since it passes the id to the tree and chooses which sources are active. Results
 * arrive asynchronously through actionCallback (tree events) and imListener (IM events), and most
 * paths end in mergeMessageList, which reads the current node id and both sources to build the
 * list the listener shows. onDestroy releases both sources.
 */
package com.zalnotra.android.fastinbox.msg.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.payment.utils.CardUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fastinbox.base.EmptyPresenterLifecycle;
import com.zalnotra.android.fastinbox.monitor.LoadType;
import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopListener;
import com.zalnotra.android.fastinbox.tree.MessageBoxManager;
import com.zalnotra.android.fastinbox.tree.MessageBoxTree;
import com.zalnotra.android.fastinbox.tree.engine.ActionCallback;
import com.zalnotra.android.fastinbox.tree.im.ImEventCallback;
import com.zalnotra.android.fastinbox.tree.im.ImEventDispatcher;
import com.zalnotra.android.fastinbox.tree.im.MessageListDataSource;
import com.zalnotra.android.fastinbox.tree.im.ResultCallback;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.LazMessageApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public final class MsgCenterModel extends EmptyPresenterLifecycle {
    /**
     * Null until initDataSource creates it and null again after onDestroy; each successful
     * initDataSource call replaces it.
     */
    private MessageListDataSource dataSource;
    /**
     * Created in onCreate and nulled in onDestroy; most methods return early when it is null, but
     * setNodeId does not check it.
     */
    private MessageBoxTree messageBoxTree;
    /**
     * Every callback checks this for null, so events that arrive before setListener have no
     * effect.
     */
    private MsgCenterCallback listener;
    /**
     * The three flags are set together in setNodeId and decide which source each load, refresh or
     * IM event may touch; all start false, so gated calls do nothing until a node id is chosen.
     */
    private boolean messageBoxEnabled;
    private boolean dataSourceEnabled;
    private String nodeId;

    private boolean treeRefreshEnabled;
    /**
     * Used to sort merged lists newest first by send time.
     */
    private Comparator<MessageVO> comparator = new SendTimeComparator();

    /**
     * Forwards tree events to the listener when one is set; the load and error events rebuild the
     * full merged list instead of passing tree data alone.
     */
    private ActionCallback actionCallback = new ActionCallback() {
        @Override
        public final void onLoadError() {
            if (listener != null) {
                listener.showMessageError(mergeMessageList(MsgCenterModel.this));
            }
        }

        @Override
        public final void onDynamicDataLoaded(DinamicData data) {
            if (listener != null) {
                listener.showDinamic(data);
            }
        }

        @Override
        public final void onMessageRead(MessageVO messageVO) {
            if (listener != null) {
                listener.notifyDelete(messageVO, false);
            }
        }

        @Override
        public final void onMessageListLoaded() {
            if (listener != null) {
                listener.showMessageList(mergeMessageList(MsgCenterModel.this));
            }
        }

        @Override
        public final void onMessageDeleted(MessageVO messageVO) {
            if (listener != null) {
                listener.notifyClick(messageVO);
            }
        }

        @Override
        public final void onDataChanged() {
            if (listener != null) {
                listener.notifyDelete(null, true);
            }
        }

        @Override
        public final void onSessionListLoaded(List<SessionVO> data) {
            if (listener != null) {
                listener.showHeaderTabs(data);
            }
        }
    };

    /**
     * Handles IM data-source events, which reach it through the ImEventDispatcher installed in
     * initDataSource.
     */
    private ImEventCallback imListener = new ImEventCallback() {

        // Both Runnables are kept as single instances so that removeCallbacks can cancel a pending
        // post of the same object.
        private Runnable treeRefreshTask = new Runnable() {
            @Override
            public final void run() {
                if (messageBoxTree != null) {
                    messageBoxTree.notifyImChanged();
                }
            }
        };
        private Runnable messageListTask = new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.showMessageList(mergeMessageList(MsgCenterModel.this));
                }
            }
        };

        @Override
        public final void onDataInit() {
            // Initial data and new messages both trigger a conversation refresh, which does
            // nothing unless the data source is enabled and present.
            refresh();
        }

        @Override
        public final void onSessionDeleted() {
            if (!dataSourceEnabled) {
                return;
            }
            // Goes through the node-updated path, so the tree is refreshed only when
            // treeRefreshEnabled is set, and the IM list is then posted to the UI thread.
            onNodeUpdated();
            TaskExecutor.postUi(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.showIMList(mergeMessageList(MsgCenterModel.this));
                    }
                }
            });
        }

        @Override
        public final void onNodeUpdated() {
            if (treeRefreshEnabled) {
                // Any still-pending post is cancelled before reposting, so a burst of updates that
                // arrives before the UI thread runs collapses into one notifyImChanged call.
                TaskExecutor.getUiHandler().removeCallbacks(treeRefreshTask);
                TaskExecutor.postUi(treeRefreshTask);
            }
        }

        @Override
        public final void onSessionUpdated() {
            if (dataSourceEnabled) {
                // Uses the same coalescing as the tree refresh: many session updates produce one
                // showMessageList.
                TaskExecutor.getUiHandler().removeCallbacks(messageListTask);
                TaskExecutor.postUi(messageListTask);
            }
        }

        @Override
        public final void onNewMessage() {
            refresh();
        }
    };

    /**
     * Builds the display list for the current node. Node "1" mixes tree messages with IM
     * conversations and sorts them; node "12" shows only the data source's business list; any
     * other node shows only the tree's list. Any exception, including a null tree after onDestroy,
     * is logged, and whatever was added so far is returned, so callers always get a non-null list.
     */
    static ArrayList mergeMessageList(MsgCenterModel model) {
        ArrayList mergedList = new ArrayList();
        try {
            if (TextUtils.equals(model.nodeId, "1")) {
                List<MessageVO> systemList = model.messageBoxTree.getMessageList();
                // A missing data source counts as an empty conversation list.
                List<MessageVO> businessList = model.dataSource != null ?
                        model.dataSource.getBusinessList() :
                        Collections.emptyList();

                if (systemList != null && !systemList.isEmpty()) {
                    // 若拉取系统消息到尽头，则把所有消息加上
                    mergedList.addAll(systemList);
                    if (model.messageBoxTree.hasReachedEnd()) {
                        mergedList.addAll(businessList);
                    } else {
                        // While the tree has more pages, only conversations at least as new as the
                        // oldest loaded tree message are kept. The loop stops at the first older
                        // item, so it depends on the business list being ordered newest first.
                        // Example: tree send times 100, 80, 60 and business times 90, 70, 50, 40
                        // keep 90 and 70, and sorting gives 100, 90, 80, 70, 60.
                        MessageVO lastItem = systemList.get(systemList.size() - 1);
                        for (MessageVO bo : businessList) {
                            if (bo.getSendTime() >= lastItem.getSendTime()) {
                                mergedList.add(bo);
                            } else {
                                break;
                            }
                        }
                    }

                } else {
                    if (businessList != null) {
                        mergedList.addAll(businessList);
                    }
                }

                Collections.sort(mergedList, model.comparator);
            } else {
                List<MessageVO> data;
                if (TextUtils.equals(model.nodeId, "12")) {
                    data = model.dataSource != null ?
                            model.dataSource.getBusinessList() :
                            Collections.emptyList();
                } else {
                    data = model.messageBoxTree.getMessageList();
                }
                mergedList.addAll(data);
            }
        } catch (Throwable e) {
            AppLogger.error("MsgCenterModel", "merge list error", e);
        }

        return mergedList;
    }

    /**
     * Must run after onCreate, because the tree is used without a null check. Node "1" enables the
     * tree, the data source and IM-driven tree refreshes; node "12" enables only the data source;
     * any other id enables only the tree.
     */
    public final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
        messageBoxTree.setNodeId(nodeId);

        if (TextUtils.equals(nodeId, "1")) {
            treeRefreshEnabled = true;
            dataSourceEnabled = true;
            messageBoxEnabled = true;
        } else {
            treeRefreshEnabled = false;
            if (TextUtils.equals(nodeId, "12")) {
                dataSourceEnabled = true;
                messageBoxEnabled = false;
            } else {
                dataSourceEnabled = false;
                messageBoxEnabled = true;
            }
        }

    }

    /**
     * Returns when getInitStatus(1) is false, which leaves any existing data source in place.
     */
    public final void initDataSource() {
        if (!LazMessageApplication.getInstance().getInitStatus(1)) {
            return;
        }
        // The previous data source is released before a new one is built and given the IM
        // listener.
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        dataSource = new MessageListDataSource();
        dataSource.setEventListener(new ImEventDispatcher(imListener));
    }

    /**
     * Pages in more IM conversations. Both outcomes show the merged list, as an error or as a
     * success, and report the load with its elapsed time and result.
     */
    public final void loadMore() {
        if (!dataSourceEnabled) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        dataSource.loadMessages(new ResultCallback() {
            @Override
            public final void onFailure(Object nouse, String code, String message) {
                if (listener != null) {
                    listener.showIMError(mergeMessageList(MsgCenterModel.this));
                }
                // On failure the report key is built from the code and the message; on success the
                // key is empty.
                CardUtils.reportImListLoad(LoadType.LOADMORE, getElapsedMillis(), false, ResultCallback.buildKey(code, message));
            }

            @Override
            public final void onSuccess(Object nouse, Object result) {
                if (listener != null) {
                    listener.showIMList(mergeMessageList(MsgCenterModel.this));
                }
                CardUtils.reportImListLoad(LoadType.LOADMORE, getElapsedMillis(), true, "");
            }
        });
    }

    /**
     * Pages the tree for the current node; results come back through actionCallback.
     */
    public final void loadMessageBox() {
        if (!messageBoxEnabled) {
            return;
        }
        if (this.messageBoxTree != null) {
            this.messageBoxTree.loadMore(nodeId);
        }
    }

    public final void clearAllUnread() {
        if (this.messageBoxTree == null) {
            return;
        }
        // On success the data source is refreshed and the shared manager also clears unread state;
        // on failure the server's message, if it is non-empty, is shown as a short toast.
        messageBoxTree.clearAllUnread(new LazMsgboxMtopListener() {
            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                PlatformInfoProvider.logMessage("clearAllUnreadMessage onResultError ", errorMsg, "MsgCenterModel");
                if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                    Toast.makeText(LazGlobal.application, response.getRetMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResultSuccess(JSONObject response) {
                AppLogger.info("MsgCenterModel", "clearAllUnreadMessage onResultSuccess");
                if (dataSource != null) {
                    dataSource.refresh();
                }
                MessageBoxManager.getInstance().clearAllUnread();
            }
        });
    }

    /**
     * Removes the item from the shared manager first and then from this model's tree.
     */
    public final void removeMessage(String dataId) {
        if (this.messageBoxTree == null) {
            return;
        }
        MessageBoxManager.getInstance().removeMessage(dataId);
        messageBoxTree.removeMessage(dataId);
    }

    /**
     * Marks the conversation read in the data source; this does nothing when no data source
     * exists.
     */
    public final void removeConversation(ConversationBO data) {
        if (dataSource != null) {
            dataSource.markConversationRead(data.originData);
        }
    }

    /**
     * Reloads IM conversations, with the same gating and reporting as loadMore but tagged REFRESH.
     */
    public final void refresh() {
        if (!dataSourceEnabled) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        dataSource.refreshConversations(new ResultCallback() {
            @Override
            public final void onFailure(Object nouse, String code, String message) {
                if (listener != null) {
                    listener.showIMError(mergeMessageList(MsgCenterModel.this));
                }
                CardUtils.reportImListLoad(LoadType.REFRESH, getElapsedMillis(), false, ResultCallback.buildKey(code, message));
            }

            @Override
            public final void onSuccess(Object nouse, Object result) {
                if (listener != null) {
                    listener.showIMList(mergeMessageList(MsgCenterModel.this));
                }
                CardUtils.reportImListLoad(LoadType.REFRESH, getElapsedMillis(), true, "");
            }
        });
    }

    /**
     * Reloads the tree for the current node, but only when the message box is enabled.
     */
    public final void updateMessageBox() {
        if (!messageBoxEnabled) {
            return;
        }
        if (this.messageBoxTree != null) {
            this.messageBoxTree.refresh(nodeId);
        }
    }

    /**
     * Runs setup only while no data source exists. If initDataSource returns early, refresh also
     * returns because dataSource is still null, so a later call tries again.
     */
    public final void ensureLoaded() {
        if (dataSource != null) {
            return;
        }
        initDataSource();
        refresh();
    }

    public final void setListener(MsgCenterCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onCreate(Context context) {
        // The tree is registered with the shared MessageBoxManager here and unregistered in
        // onDestroy before it is destroyed.
        messageBoxTree = new MessageBoxTree();
        messageBoxTree.setActionCallback(actionCallback);
        MessageBoxManager.getInstance().register(messageBoxTree);

        initDataSource();
    }

    @Override
    public final void onDestroy() {
        // After this, the tree-gated methods return early and mergeMessageList returns an empty
        // list.
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        if (messageBoxTree != null) {
            MessageBoxManager.getInstance().unregister(messageBoxTree);
            messageBoxTree.destroy();
            messageBoxTree = null;
        }
    }
}
