/*
 * Holds and feeds a list of ContentNode items for a message or session page. Each public load
 * method resolves the current node Code through chatInfo in requestNode and hands it to a request
 * callback; the loading flag blocks overlapping loads until clearLoading runs. Loaded batches go
 * through the inner processor classes: they are filtered by nodeFilter, passed through each
 * registered NodeDataListener's trackNodes, and stored in dataManager. Callers get their result
 * codes through a RefreshToAdapter handed to dataManager. A ChangeEventListener, once registered,
 * turns dispatcher events into tasks on uiExecutor, picked by sessionType, and release undoes the
 * registration.
 */
package com.taobao.message.platform.dataprovider;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.core.TaskExecutor;
import com.taobao.message.kit.monitor.MonitorInfoStore;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NodeDataProvider implements PanelSelectCallback {

    /**
     * Read by RefreshDataProcessor: while true, refresh results check for empty and load results
     * clear old data first. When false, refresh yields null codes and load appends instead. It is
     * only ever set false, through clearDataLoadEnabled or markLoadSuccess.
     */
    volatile boolean dataLoadEnabled = true;

    /**
     * Guards against overlapping loads: each public load method returns at once while this is
     * true. It is cleared only through clearLoading.
     */
    volatile boolean loading = false;

    /**
     * Owns the stored node list; built in the constructor with the same identifier.
     */
    DataManager dataManager;

    /**
     * NodeDataListener instances whose trackNodes runs over every batch, in insertion order,
     * before the batch is stored. Being copy-on-write, the loops iterate over a snapshot even if
     * processors are added or removed meanwhile.
     */
    private CopyOnWriteArrayList processors;

    /**
     * Picks which events ChangeEventListener handles: 2 for message events, 1 for node and session
     * events. Any other value ignores every event.
     */
    private int sessionType;

    /**
     * Executor that receives the event tasks, each processor's batch and completion work, and
     * LoadSessionContext's success task.
     */
    TaskExecutor uiExecutor;

    /**
     * Receives the search-loading event, postEvent events and, after a delete or recall, the
     * original event. It may be null, so every use checks it first.
     */
    EventListener eventListener;

    /**
     * This flag and messageEmptyEnabled are read only by emptyPageTimer's onFinish, which uses
     * them to choose between d_2.a and d_2.b. The static clear methods set them false, and nothing
     * here sets them back to true.
     */
    boolean sessionEmptyEnabled = true;

    boolean messageEmptyEnabled = true;

    /**
     * Set true by loadSearchResult; sessionPageActive is set true by refresh. Neither is reset
     * here.
     */
    private boolean messagePageActive = false;

    private boolean sessionPageActive = false;

    /**
     * Counts down three seconds (3 * 1000 ms) with one-second ticks that do nothing. It is started
     * by refresh and loadSearchResult.
     */
    private CountDownTimer emptyPageTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // When both page flags are set, only the session branch runs; with neither set,
            // finishing does nothing.
            if (sessionPageActive) {
                if (sessionEmptyEnabled) {
                    com.taobao.android.dinamic.d_2.a("im_majorchain_session_page_empty",
                            "SessionPageErrorCode", "SessionPageErrorMsg");
                } else {
                    com.taobao.android.dinamic.d_2.b("im_majorchain_session_page_empty");
                }
            } else if (messagePageActive) {
                if (messageEmptyEnabled) {
                    com.taobao.android.dinamic.d_2.a("im_majorchain_message_page_empty",
                            "MessagePageErrorCode", "MessagePageErrorMsg");
                } else {
                    com.taobao.android.dinamic.d_2.b("im_majorchain_message_page_empty");
                }
            }
        }
    };

    /**
     * Source of the current node Code. When it is null, currentNodeCode and requestNode throw if
     * e_2.v() returns true and otherwise fail without throwing.
     */
    IChatInfo chatInfo;

    /**
     * When null, every node passes BaseDataProcessor.filterNodes; otherwise only the nodes it
     * matches pass.
     */
    NodeChecker nodeFilter;

    /**
     * Read only by passesIndexCheck, where null lets every node pass.
     */
    private NodeChecker indexChecker;

    /**
     * Taken from entityType; createProcessor reads it to pick the processor class.
     */
    private int nodeType = 0;

    /**
     * Created once by registerEventListener and kept even when no dispatcher was found. release
     * unregisters it and sets it back to null, so a later registerEventListener can register
     * again.
     */
    private EventListener channelListener;

    /**
     * Set by refresh, loadStaredSession and loadUnReadData; loadTimed and loadSearchResult leave
     * it as it was. UnReadDataProcessor.onData reads it to choose between processing the batch and
     * only reporting the codes it already has.
     */
    volatile LoadingDataType loadingType = LoadingDataType.Refreshing;

    /**
     * Written only by loadSearchResult; refresh and loadTimed keep their request ids in locals.
     * release removes the monitor info stored under this value.
     */
    String requestId;

    /**
     * Stores the arguments and creates an empty processor list and a DataManager for identifier.
     * Events are not received until registerEventListener is called.
     */
    public NodeDataProvider(String identifier, IChatInfo chatInfo, int entityType, int sessionType, TaskExecutor uiExecutor) {
        d_2.l(2, TAG, "NodeDataProvider");
        this.identifier = identifier;
        this.chatInfo = chatInfo;
        this.nodeType = entityType;
        this.sessionType = sessionType;
        this.uiExecutor = uiExecutor;
        this.processors = new CopyOnWriteArrayList();
        dataManager = new DataManager(identifier);
    }

    /**
     * Key for looking up EventDispatcher2 and ChainEngine in MessageServiceRegistry, and for every
     * CallContext built here.
     */
    String identifier;

    public final void prepareCache() {
        dataManager.prepareCache();
    }

    /**
     * Marks a starred-session load, then resolves the node code and hands it, together with the
     * nodeCode string and listener, to StaredRefreshRequest.
     */
    public final void loadStaredSession(GetResultListener listener, String nodeCode) {
        if (loading) {
            return;
        }
        final NodeDataProvider dataProvider = this;
        loading = true;
        loadingType = LoadingDataType.LoadingStaredSession;
        this.requestNode(new StaredRefreshRequest(dataProvider, nodeCode, listener));
    }

    /**
     * Unlike addProcessor, this does not call onStop on the removed processor.
     */
    public final void removeProcessor(MessageReadStatusProvider processor) {
        processors.remove(processor);
    }

    /**
     * onStart runs right after the add; release later calls onStop on every processor still in the
     * list.
     */
    public final void addProcessor(NodeDataListener processor) {
        processors.add(processor);
        processor.onStart();
    }

    /**
     * Starts a session-list load. Unlike the other loads, it does not set loading. It starts the
     * empty-page timer, marks the session page active and gives LoadSessionContext a fresh request
     * id already passed to startMonitor.
     */
    public final void refresh(GetResultListener<Void, Void> listener) {
        if (loading) {
            return;
        }
        loadingType = LoadingDataType.Refreshing;
        CallContext context = CallContext.create(identifier);
        d_2.l(2, TAG, "begin refresh");
        final NodeDataProvider dataProvider = this;
        String requestId = LazUserMtopUtils.generateUuid();
        LazUserMtopUtils.startMonitor(requestId);
        emptyPageTimer.start();
        sessionPageActive = true;
        this.requestNode(new LoadSessionContext(dataProvider, listener, context, requestId));
    }

    /**
     * With a non-empty tag, it first sends MESSAGE_SEARCH_LOADING_EVENT with arg1 = 1 to
     * eventListener. It then stores a new monitored request id in the field, starts the timer and
     * marks the message page before resolving the node code for NodeLoadListener.
     */
    public final void loadSearchResult(ListResultListener listener, boolean isLoadMore, String tag) {
        if (loading) {
            return;
        }
        final NodeDataProvider dataProvider = this;
        loading = true;
        //发送搜索加载事件
        if (!TextUtils.isEmpty(tag)) {
            Event<Integer> e = new Event<>();
            e.name = MESSAGE_SEARCH_LOADING_EVENT;
            e.arg1 = 1;
            if (eventListener != null) {
                eventListener.onEvent(e);
            }

        }
        requestId = LazUserMtopUtils.generateUuid();
        LazUserMtopUtils.startMonitor(requestId);
        emptyPageTimer.start();
        messagePageActive = true;
        this.requestNode(new NodeLoadListener(dataProvider, isLoadMore, tag, listener));
    }

    /**
     * Captures elapsedRealtime as t0 before any other work. It passes t0, both flags, the tag and
     * a monitored request id to ConversationLoadMoreRequest.
     */
    public final void loadTimed(GetResultListener listener, boolean ignore, boolean isLoadMore, String tag) {
        if (loading) {
            return;
        }
        long t0 = SystemClock.elapsedRealtime();
        final NodeDataProvider dataProvider = this;
        loading = true;
        String requestId = LazUserMtopUtils.generateUuid();
        LazUserMtopUtils.startMonitor(requestId);
        this.requestNode(new ConversationLoadMoreRequest(dataProvider, ignore, isLoadMore, tag, t0, listener, requestId));
    }

    /**
     * Setting LoadingUnReadDataFlag here is what lets UnReadDataProcessor.onData filter batches
     * instead of only reporting the codes it already has.
     */
    public final void loadUnReadData(GetResultListener listener) {
        if (loading) {
            return;
        }
        loading = true;
        loadingType = LoadingDataType.LoadingUnReadDataFlag;
        final NodeDataProvider dataProvider = NodeDataProvider.this;
        this.requestNode(new ConversationRefreshRequest(dataProvider, listener));
    }

    /**
     * Returns chatInfo's code. Without chatInfo it throws when e_2.v() returns true and otherwise
     * returns null, so callers must handle null.
     */
    protected final Code currentNodeCode() {
        if (chatInfo != null) {
            return chatInfo.getNodeCode();
        }
        if (com.alibaba.motu.tbrest.utils.e_2.v()) {
            throw new IllegalStateException("currentNodeId and chatInfo both null");
        }
        return null;
    }

    /**
     * Every load resolves its node code here. The callback is wrapped in ListenerWrapper, which
     * casts the raw arguments back to Code and Void. Without chatInfo, the callback fails at once
     * with "chatinfo_empty", unless e_2.v() returns true, in which case this throws.
     */
    protected final void requestNode(@NonNull GetResultListener<Code, Void> listener) {
        if (chatInfo != null) {
            chatInfo.loadCode(new ListenerWrapper(listener));
        } else if (com.alibaba.motu.tbrest.utils.e_2.v()) {
            throw new IllegalStateException("currentNodeId and chatInfo both null");
        } else {
            listener.onFailure(null, "chatinfo_empty", "currentNodeId and chatInfo both null");
        }
    }

    /**
     * Each processor receives the previous one's output, so any step may replace the list. The
     * final list goes to updateData, while applyProcessorsAndAdd ends in addData.
     */
    public final void applyProcessorsForUpdate(List<ContentNode> data) {
        CallContext callContext = CallContext.create(identifier);
        for (NodeDataListener processor : (CopyOnWriteArrayList<NodeDataListener>) processors) {
            data = processor.trackNodes(data, callContext);
        }
        dataManager.updateData(data);
    }

    /**
     * Runs the same processor chain as applyProcessorsForUpdate, sharing one CallContext across
     * the batch, and returns addData's boolean.
     */
    public final boolean applyProcessorsAndAdd(List<ContentNode> data) {
        CallContext callContext = CallContext.create(identifier);
        for (NodeDataListener processor : (CopyOnWriteArrayList<NodeDataListener>) processors) {
            data = processor.trackNodes(data, callContext);
        }

        return dataManager.addData(data);
    }

    @Override
    public List<ContentNode> getDataList() {
        List<ContentNode> out = new ArrayList<>();
        out.addAll(dataManager.getNodeList());
        return out;
    }


    /**
     * Returns dataManager's observable list itself, without copying.
     */
    public ObservableList<ContentNode> getObservableList() {
        return dataManager.getDataList();
    }

    public void setPagingMode(int pagingMode) {
        this.pagingMode = pagingMode;
    }

    int pagingMode = 0;

    public final void removeNodesByIndex(List<Integer> position) {
        for (Integer pos : position) {
            dataManager.removeNodeAt(pos);
        }
    }

    /** Adds nodes a task made (after the processors). */
    @Override
    public final void addNodeData(ArrayList taskNodeData) {
        // Null or empty lists are skipped, and addData's result is dropped.
        if (taskNodeData != null && !taskNodeData.isEmpty()) {
            applyProcessorsAndAdd(taskNodeData);
        }
    }

    @Override
    public final void onDataUpdated(ArrayList list) {
        // The list must not be null; an empty list posts no task.
        if (!list.isEmpty()) {
            uiExecutor.post(new SendMessageUpdateTask(this, list));
        }
    }

    /**
     * Removes by node code: it gathers each node's Code in order and passes the codes to
     * removeData in a new list.
     */
    public final void removeNodes(List<ContentNode> nodes) {
        List<Code> nodeIds = new ArrayList<>();
        for (ContentNode node : nodes) {
            nodeIds.add(node.getNodeCode());
        }
        dataManager.removeData(new ArrayList(nodeIds));
    }

    /** Applies the changed nodes to the list (an update of the nodes already held). */
    public final void setDataList(List<ContentNode> list) {
        dataManager.setDataList(list);
    }

    public final void flushData() {
        dataManager.enableAppendNewMode();
    }

    public void setAppendNewMode(int appendNewMode) {
        dataManager.setAppendNewMode(appendNewMode);
    }

    /**
     * Processors and notifyCachedList also call setAdapter with their own adapters.
     */
    public final void addRefreshCallback(RefreshToAdapter adapter) {
        dataManager.setAdapter(adapter);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setNodeFilter(NodeChecker nodeFilter) {
        this.nodeFilter = nodeFilter;
    }

    public void setIndexChecker(NodeChecker indexChecker) {
        this.indexChecker = indexChecker;
    }

    /**
     * A second call does nothing while channelListener is set, even if the first call found no
     * dispatcher and so registered nothing.
     */
    public final void registerEventListener() {
        if (channelListener == null) {
            channelListener = new ChangeEventListener();
            EventDispatcher2 dispatcher = MessageServiceRegistry.getInstance().get(EventDispatcher2.class, identifier);
            if (dispatcher != null) {
                d_2.l(2, "EventChannelSupport", "NodeDataProvider-EventChannelSupport hashCode: " + dispatcher.hashCode() + "mIdentifier: " + identifier);
                dispatcher.register(channelListener);
            }
        }
    }

    static final String TAG = "NodeDataProvider";

    /**
     * Stops every processor still in the list, without removing it. It then unregisters the
     * listener when there is one, nulls it so it can be registered again, and drops the monitor
     * info for the search request id.
     */
    public final void release() {
        for (NodeDataListener processor : (CopyOnWriteArrayList<NodeDataListener>) processors) {
            processor.onStop();
        }
        if (channelListener != null) {
            EventDispatcher2 dispatcher =
                    MessageServiceRegistry
                            .getInstance()
                            .get(EventDispatcher2.class, identifier);
            if (dispatcher != null) {
                dispatcher.unregister(channelListener);
            }
            channelListener = null;
        }
        if (!TextUtils.isEmpty(requestId)) {
            MonitorInfoStore.getInstance().removeInfo(requestId);
        }
    }

    public static final String MESSAGE_SEARCH_LOADING_EVENT = "message_search_loading_event";

    /**
     * These static helpers each set one flag to false; none of them sets a flag back to true.
     */
    static void clearMessageEmptyEnabled(NodeDataProvider dataProvider) {
        dataProvider.messageEmptyEnabled = false;
    }

    static void clearSessionEmptyEnabled(NodeDataProvider dataProvider) {
        dataProvider.sessionEmptyEnabled = false;
    }

    static void clearDataLoadEnabled(NodeDataProvider dataProvider) {
        dataProvider.dataLoadEnabled = false;
    }

    static void clearLoading(NodeDataProvider dataProvider) {
        dataProvider.loading = false;
    }

    /** After a successful load: the same step as clearDataLoadEnabled on the session-list path. */
    static void markLoadSuccess(NodeDataProvider dataProvider) {
        clearDataLoadEnabled(dataProvider);
    }

    /** Ends a load, so the next one may start. */
    static void finishLoading(NodeDataProvider dataProvider) {
        clearLoading(dataProvider);
    }

    /**
     * Does its work by posting tasks to uiExecutor, except that updateSessionSummary goes through
     * dispatchEvent. Each branch matches on event.type and, where a name is given, on event.name.
     */
    final class ChangeEventListener implements EventListener {
        @Override
        public void onEvent(Event<?> event) {
            d_2.l(2, TAG, "NodeDataProvider receive event, currentNodeId = " + chatInfo.getNodeCode() + ", event.type = " + event.type);
            if (sessionType == 2) {
                // The message_delete check has to come before the plain MessageChangedTypeUpdate
                // branch, which would otherwise take those events.
                if (EventType.MessageChangedTypeNew.name().equals(event.type) && "newMessageFromSync".equals(event.name)) {
                    List changes = (List) event.content;
                    // Tasks receive this listener rather than the provider; provider() returns the
                    // enclosing provider.
                    uiExecutor.post(new NodeEventTask(this, event));
                } else if (EventType.MessageChangedTypeUpdate.name().equals(event.type) && "message_delete".equals(event.name)) {
                    notifyCachedList(event);
                } else if (EventType.MessageChangedTypeUpdate.name().equals(event.type)) {
                    List changes = (List) event.content;
                    uiExecutor.post(new NodeEventTask(this, event));

                } else if (EventType.ExternalMessageChangedTypeUpdate.name().equals(event.type)) {
                    //外部缓存刷新event
                    uiExecutor.post(new ListEventTask(this, event));
                } else if (EventType.MessageChangedTypeRecall.name().equals(event.type)) {
                    notifyCachedList(event);
                }
            } else if (sessionType == 1) {
                if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
                    uiExecutor.post(new NodeEventTask(this, event));
                } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "session_delete".equals(event.name)) {
                    uiExecutor.post(new SessionDeleteTask(this, event));
                } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "clearSessionUnRead".equals(event.name)) {
                    uiExecutor.post(new ReloadTask(this, event));
                } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "updateSessionSummary".equals(event.name)) {
                    // dispatchEvent posts a ReceiveEventTask to uiExecutor.
                    dispatchEvent(NodeDataProvider.this, event);
                }
            }

        }

        /** The provider whose events this listener handles. */
        final NodeDataProvider provider() {
            return NodeDataProvider.this;
        }

        /**
         * 删除或撤回消息时，移除对应节点并通知刷新
         */
        private void notifyCachedList(Event<?> event) {
            // On uiExecutor, it treats event.content as the nodes to remove and then installs an
            // adapter that forwards the same event to eventListener. Null or empty content does
            // nothing.
            uiExecutor.post(new BaseTask2() {
                @Override
                public void run() {

                    List datas = (List) event.content;
                    if (datas != null && !datas.isEmpty()) {
                        NodeDataProvider.this.removeNodes(datas);
                        dataManager.setAdapter(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if (eventListener != null) {
                                    eventListener.onEvent(event);
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Clears dataManager before filtering the first batch only; afterwards firstBatch stays false,
     * so later batches are added to what is held.
     */
    class FirstLoadProcessor extends DefaultDataProcessor {

        public FirstLoadProcessor(ListResultListener listener) {
            super(listener);
        }

        protected volatile boolean firstBatch = true;

        @Override
        protected ArrayList filterNodes(List<ContentNode> list) {
            if (firstBatch) {
                dataManager.clearData();
            }
            firstBatch = false;
            return super.filterNodes(list);
        }
    }

    /**
     * Keeps only session nodes whose SessionModel has a star tag. Unstarred session nodes are
     * removed from dataManager, while nodes that are not sessions are neither returned nor
     * removed.
     */
    final class SessionDataProcessor extends FirstLoadProcessor {

        public SessionDataProcessor(GetResultListener listener) {
            // The listener must be a ListResultListener, or this cast throws.
            super((ListResultListener) listener);
            this.firstBatch = true;
        }

        @Override
        protected final ArrayList filterNodes(List<ContentNode> list) {
            ArrayList result = super.filterNodes(list);
            ArrayList out = new ArrayList();
            if (result.size() > 0) {
                ArrayList<ContentNode> notFocused = new ArrayList<>();
                for (ContentNode node : (ArrayList<ContentNode>) result) {
                    if (node.isSessionNode() && node.getEntityData() instanceof SessionModel) {
                        SessionModel sessionModel = (SessionModel) node.getEntityData();
                        if (SessionTagUtils.hasStarTag(sessionModel)) {
                            out.add(node);
                        } else {
                            notFocused.add(node);
                        }
                    }
                }
                NodeDataProvider.this.removeNodes(notFocused);
            }
            return out;
        }
    }

    /**
     * Keeps session nodes with an unread count above zero and removes the rest from dataManager.
     * Nodes that are not sessions are left out of the result but not removed.
     */
    final class UnReadDataProcessor extends FirstLoadProcessor {

        @Override
        protected final ArrayList filterNodes(List<ContentNode> list) {
            ArrayList result = super.filterNodes(list);
            ArrayList out = new ArrayList();
            if (result.size() > 0) {
                ArrayList<ContentNode> read = new ArrayList<>();
                for (ContentNode node : (ArrayList<ContentNode>) result) {
                    if (node.isSessionNode() && node.getEntityData() instanceof SessionModel) {
                        SessionModel sessionModel = (SessionModel) node.getEntityData();
                        int unread = 0;
                        // Local data wins when it has the nonReadNumber key; otherwise session
                        // data is read. When the key is absent and session data is null, unread
                        // stays 0 and the node is removed. For example, a local nonReadNumber of 3
                        // keeps the node.
                        if (sessionModel.getLocalData() != null && sessionModel.getLocalData().containsKey("nonReadNumber")) {
                            unread = android.taobao.windvane.util.WvUtils.getIntValue(0, sessionModel.getLocalData(), "nonReadNumber");
                        } else {
                            if (sessionModel.getSessionData() != null) {
                                unread = android.taobao.windvane.util.WvUtils.getIntValue(0, sessionModel.getSessionData(), "nonReadNumber");
                            }
                        }
                        if (unread > 0) {
                            out.add(node);
                        } else {
                            read.add(node);
                        }
                    }
                }
                NodeDataProvider.this.removeNodes(read);
            }
            return out;
        }

        /**
         * Passing firstBatch as false skips the initial clear of dataManager.
         */
        public UnReadDataProcessor(ListResultListener listener, boolean firstBatch) {
            super(listener);
            this.firstBatch = firstBatch;
        }

        @Override
        public final void onData(List<ContentNode> list, DataInfo info) {
            boolean isRefreshUnReadData = loadingType == LoadingDataType.LoadingUnReadDataFlag;
            if (!isRefreshUnReadData) {
                if (this.listener != null) {
                    d_2.l(2, TAG, "UnReadDataProcessor call onData  ");
                    this.listener.onSuccess(this.codes, null);
                }
                return;
            }
            d_2.l(2, TAG, "UnReadDataProcessor dataSize: " + list.size() + "desc: " + info.getSource());
            super.onData(list, info);
        }
    }

    /**
     * Kind of load last started; stored in loadingType, which starts as Refreshing.
     */
    enum LoadingDataType {
        LoadingUnReadDataFlag,
        LoadingStaredSession,
        Refreshing,
    }

    /**
     * Receives node batches and processes each on uiExecutor, storing the result codes in codes.
     * The listener is called from the adapter installed on dataManager. notifyOnComplete stops
     * onCompleted from notifying again once an onData task has run.
     */
    abstract class BaseDataProcessor implements TaskCallback<List<ContentNode>> {
        /**
         * May be null; each notify checks it.
         */
        protected GetResultListener<List<Code>, Void> listener;
        /**
         * Codes from the latest batch with source 0 or 1; null until such a batch arrives, and
         * left unchanged by source 2.
         */
        protected List<Code> codes;
        protected boolean notifyOnComplete = true;

        public BaseDataProcessor(ListResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onData(final List<ContentNode> list, final DataInfo info) {
            uiExecutor.post(new BaseTask2() {
                @Override
                public void run() {
                    d_2.l(2, TAG, "BaseDataProcessor dataSize: " + list.size() + "desc: " + info.getSource());
                    ArrayList result = filterNodes(list);
                    // Source 0 builds the refresh result and 1 the load result. Source 2 only adds
                    // nodes, keeping the old codes. Other sources change neither data nor codes,
                    // yet still reach the notify below.
                    if (info.getSource() == 0) {
                        codes = buildRefreshResult(result);
                    } else if (info.getSource() == 1) {
                        codes = buildLoadResult(result);
                    } else if (info.getSource() == 2) {
                        applyProcessorsAndAdd(result);
                    }
                    //设置不在onCompleted中通知，数据通知在onData回调
                    notifyOnComplete = false;
                    outerProvider().dataManager.setAdapter(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            // For source 0, a ListResultListener hears twice with the same codes:
                            // first onListSuccess, then onSuccess.
                            if (info.getSource() == 0 && listener instanceof ListResultListener) {
                                ((ListResultListener) listener).onListSuccess(codes, null);
                            }
                            if (listener != null) {
                                d_2.l(2, TAG, "BaseDataProcessor call onData  ");
                                listener.onSuccess(codes, null);
                            }
                        }
                    });
                }
            });

        }

        /**
         * Keeps the input order; subclasses call this first and narrow its result.
         */
        protected ArrayList filterNodes(List<ContentNode> list) {
            ArrayList result = new ArrayList();
            for (ContentNode node : list) {
                if (nodeFilter == null || nodeFilter.matches(node)) {
                    result.add(node);
                }
            }
            return result;
        }

        protected ArrayList buildRefreshResult(List<ContentNode> list) {
            return sortNodes(list);
        }

        /**
         * Adds the unsorted list to dataManager first. It then sorts that same list in place with
         * NodeSortComparator and returns the codes in sorted order, so the caller's list is
         * reordered.
         */
        private ArrayList sortNodes(List<ContentNode> list) {
            applyProcessorsAndAdd(list);
            ArrayList result = new ArrayList();
            Collections.sort(list, new NodeSortComparator(dataManager));
            for (ContentNode node : list) {
                result.add(node.getNodeCode());
            }

            return result;
        }

        protected ArrayList buildLoadResult(List<ContentNode> list) {
            return sortNodes(list);
        }

        @Override
        public void onCompleted() {
            d_2.l(2, TAG, "BaseDataProcessor completed");
            // The flag is read inside the posted task, so an onData task that ran before it
            // suppresses this notice. If no batch ever arrived, the listener receives codes as
            // null.
            uiExecutor.post(new BaseTask2() {
                @Override
                public void run() {
                    //onData先通知，此处不过多做逻辑
                    //兼容
                    if (notifyOnComplete) {
                        outerProvider().dataManager.setAdapter(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if (listener != null) {
                                    d_2.l(2, TAG, "BaseDataProcessor call onCompleted ");
                                    listener.onSuccess(codes, null);
                                }
                            }
                        });
                    }
                }
            });

        }

        /**
         * Final, so every subclass fails the same way: by posting RefreshNotifyTask with this
         * processor and the error.
         */
        @Override
        public final void onFailure(Object ext, String errorCode, String errorMessage) {
            d_2.l(4, TAG, "BaseDataProcessor errorCode: " + errorCode + " errorMsg: " + errorMessage);
            uiExecutor.post(new RefreshNotifyTask(this, errorCode, errorMessage));
        }

        final NodeDataProvider outerProvider() {
            return NodeDataProvider.this;
        }
    }

    /**
     * Used when nodeType is 0. It replaces both result builders, and its results are not sorted
     * and depend on dataLoadEnabled.
     */
    private final class RefreshDataProcessor extends BaseDataProcessor {

        @Override
        protected final ArrayList buildRefreshResult(List<ContentNode> list) {
            // Once dataLoadEnabled is false, nothing is added and codes becomes null, which the
            // listener then receives.
            if (dataLoadEnabled) {
                dataManager.checkEmpty();
            } else {
                //禁用data，refresh不渲染ui
                return null;
            }

            // Unlike the base class, the codes keep the incoming order.
            applyProcessorsAndAdd(list);
            ArrayList result = new ArrayList();
            for (ContentNode node : list) {
                result.add(node.getNodeCode());
            }
            return result;
        }

        @Override
        protected final ArrayList buildLoadResult(List<ContentNode> list) {
            // Existing data is replaced only while dataLoadEnabled is true; after that, new nodes
            // are appended to what is held.
            if (dataLoadEnabled) {
                dataManager.clearData();
            }
            applyProcessorsAndAdd(list);
            ArrayList result = new ArrayList();
            for (ContentNode node : list) {
                result.add(node.getNodeCode());
            }
            return result;
        }

        public RefreshDataProcessor(ListResultListener listener) {
            super(listener);
        }

        @Override
        public final void onCompleted() {
            super.onCompleted();

        }
    }

    private class DefaultDataProcessor extends BaseDataProcessor {

        public DefaultDataProcessor(ListResultListener listener) {
            super(listener);
        }
    }

    /**
     * Only nodeType 0 gives the refresh variant; 1 and every other value give
     * DefaultDataProcessor.
     */
    static TaskCallback createProcessor(NodeDataProvider dataProvider, ListResultListener listener) {
        int nodeType = dataProvider.nodeType;
        if (nodeType == 0) {
            return dataProvider.new RefreshDataProcessor(listener);
        }
        if (nodeType == 1) {
            return dataProvider.new DefaultDataProcessor(listener);
        }
        return dataProvider.new DefaultDataProcessor(listener);
    }

    /**
     * Builds an event named eventName with data in arg1 and delivers it on the calling thread.
     * Without an eventListener the event is dropped.
     */
    static void postEvent(NodeDataProvider dataProvider, String eventName, int data) {

        Event<Integer> e = new Event<>();
        e.name = eventName;
        e.arg1 = data;
        EventListener listener = dataProvider.eventListener;
        if (listener != null) {
            listener.onEvent(e);
        }
    }

    static void dispatchEvent(final NodeDataProvider dataProvider, Event event) {
        dataProvider.uiExecutor.post(new ReceiveEventTask(dataProvider, event));
    }


    /**
     * Runs Task.create(10, null, code, 1) on the ChainEngine registered under identifier, with no
     * callback. The engine must be registered, since a null lookup makes the execute call throw.
     */
    static void submitTask(final NodeDataProvider dataProvider, CallContext context, Code code) {

        ChainEngine chainEngine = MessageServiceRegistry.getInstance().get(ChainEngine.class, dataProvider.identifier);
        chainEngine.execute(Task.create(10, null, code, 1), null, context);
    }

    static boolean passesIndexCheck(NodeDataProvider dataProvider, ContentNode node) {
        return dataProvider.indexChecker != null ? dataProvider.indexChecker.matches(node) : true;
    }

}
