/*
 * Keeps a list of MessageDO values for one chat session, built from the ContentNode list of an
 * inner NodeDataProvider and kept in step with it by a MessageCacheList callback. Most operations
 * find cached messages by Code with a linear scan, convert them to MessageModel, and pass them to
 * the node provider inside listener objects or to tasks on the session's ChainEngine. Events from
 * the node provider come in through onEvent, are filtered, and are forwarded to one external
 * EventListener. The static helpers take the provider as an argument and send delete, update or
 * summary events to that same listener.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Dispatcher;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeCodes;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageDOConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageDataProvider implements EventListener, PanelSelectCallback {
   /**
    * MessageDO mirror of contentList, filled only through the MessageCacheList callback registered
    * in the constructor; every lookup by code below scans it from index 0.
    */
   private ObservableArrayListEx messages;
    private ObservableList<ContentNode> contentList;
    NodeDataProvider nodeProvider;
    EventListener eventListener;
    Dispatcher dispatcher;
    String sessionId;
    /**
     * Raw map read in pullAllMessages; a Code without an entry becomes a null element of the
     * converted list, since HashMap.get returns null.
     */
    HashMap codeMap;

    public void setAppendNewMode(int appendNewMode) {
        this.nodeProvider.setAppendNewMode(appendNewMode);
    }

    /**
     * Order matters: the filter and this provider as event listener are set on nodeProvider before
     * prepareCache, and the cache callback is attached only after the observable list is taken
     * from it.
     */
    public MessageDataProvider(String sessionId, IChatInfo chatInfo) {
        this.messages = new ObservableArrayListEx();
        this.codeMap = new HashMap();
        this.sessionId = sessionId;
        com.alibaba.motu.crashreportadapter.a_2 mainThreadDispatcher = new com.alibaba.motu.crashreportadapter.a_2();
        this.dispatcher = mainThreadDispatcher;
        this.nodeProvider = new NodeDataProvider(sessionId, chatInfo, 1, 2, mainThreadDispatcher);
        this.nodeProvider.setNodeFilter(new MessageNodeChecker(this));
        this.nodeProvider.setEventListener(this);
        this.nodeProvider.prepareCache();
        this.contentList = this.nodeProvider.getObservableList();
        // From here on, changes to contentList are relayed to messages by MessageCacheList.
        this.contentList.addOnListChangedCallback(new MessageCacheList(this, this.contentList, this.messages));
    }

    @Override
    public final void addNodeData(ArrayList taskNodeData) {
        this.nodeProvider.addNodeData(taskNodeData);
    }

    /**
     * Releases the node provider first, then still requests a node with a ReminderClearListener
     * under a fresh trace id; clearAll sends the same request but re-registers events instead of
     * releasing.
     */
    public final void destory() {
        this.nodeProvider.release();
        String traceId = LazUserMtopUtils.generateUuid();LazUserMtopUtils.startMonitor(traceId);
        this.nodeProvider.requestNode(new ReminderClearListener(this,traceId));
    }

    @Override
    public List<ContentNode> getDataList() {
        return this.nodeProvider.getDataList();
    }

    public ObservableList<MessageDO> getObservableList() {
        return this.messages;
    }

    /**
     * Forwards only four kinds of event to eventListener: new messages from sync, message updates
     * (internal or external), and the locate and search-loading events matched by name; all other
     * events are dropped, and so is everything when no listener is set.
     */
    @Override
    public void onEvent(Event<?> event) {
        EventListener eventListener;
        if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")) {
            List<ContentNode> nodeList = (List) event.content;
            // A null or empty node list forwards nothing, but a non-empty list whose nodes all
            // lack a MessageModel still forwards an event with an empty list.
            if (nodeList == null || nodeList.isEmpty()) {
                return;
            }
            CallContext callContext = CallContext.create(this.sessionId);
            ArrayList<MessageDO> mList = new ArrayList();
            for (ContentNode data : nodeList) {
                // Keeps only nodes whose entity data is a non-null MessageModel.
                if (!(data.getEntityData() == null || !(data.getEntityData() instanceof MessageModel))) {
                    mList.add(MessageDOConverter.toMessageDO((MessageModel) data.getEntityData(), this.sessionId));
                }
            }
            // The forwarded event keeps the type and name but carries MessageDO values instead of
            // ContentNodes.
            event = Event.create(mList, event.type, event.name);
            eventListener = this.eventListener;
            if (eventListener == null) {
                return;
            }
        } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeUpdate.name()) || EventType.ExternalMessageChangedTypeUpdate.name().equals(event.type)) {
            eventListener = this.eventListener;
            if (eventListener == null) {
                return;
            }
        } else if (TextUtils.equals("message_locate_event", event.name)) {
            eventListener = this.eventListener;
            if (eventListener == null) {
                return;
            }
        } else if (!TextUtils.equals("message_search_loading_event", event.name)) {
            return;
        } else {
            eventListener = this.eventListener;
            if (eventListener == null) {
                return;
            }
        }
        eventListener.onEvent(event);
    }

    public final void addNodeListener(NodeDataListener nodeDataListener) {
        this.nodeProvider.addProcessor(nodeDataListener);
    }

    /**
     * Loads search results with the flag true and the given version; the success and
     * partial-success code lists are mapped through codeMap before reaching the caller, and
     * failures pass through unchanged.
     */
    public final void pullAllMessages(final GetResultListener<List<Code>, Void> getResultListener, String version) {
        long start = System.currentTimeMillis();
        this.nodeProvider.loadSearchResult(new ListResultListener() {
            // A null list gives null; otherwise the list keeps its size and order, each element
            // replaced by its codeMap value or null.
            private ArrayList convertCodes(List<Code> codeList) {
                if (codeList == null) {
                    return null;
                }
                ArrayList list = new ArrayList();
                for (Code code : codeList) {
                    list.add(MessageDataProvider.this.codeMap.get(code));
                }
                return list;
            }

            @Override
            public final void onSuccess(Object o, Object o2) {
                List<Code> codeList = (List) o;
                Void aVoid = (Void) o2;
                if (getResultListener != null) {
                    getResultListener.onSuccess(convertCodes(codeList), null);
                }
                // start is taken before the load begins, so the elapsed time covers the whole
                // load; it is only recorded on success.
                com.taobao.android.dinamic.d_2.i(System.currentTimeMillis() -  start, "im_monitor_dimen_message_pull_all");
            }

            @Override
            public final void onFailure(Object o, String code, String message) {
                Void aVoid = (Void) o;
                if (getResultListener != null) {
                    getResultListener.onFailure(aVoid, code, message);
                }
            }

            @Override
            public final void onPartialSuccess(List codeList, Object o) {
                Void aVoid = (Void) o;
                // Partial results reach the caller only if its listener also implements
                // ListResultListener; otherwise they are dropped.
                if (getResultListener instanceof ListResultListener) {
                    ((ListResultListener) getResultListener).onPartialSuccess(convertCodes(codeList), null);
                }
            }
        }, true, version);
    }

    /**
     * An empty list does nothing at all, not even starting a monitor. Each code is matched against
     * the first cached message with an equal messageCode; if none match, no request is sent.
     */
    public final void recallMessages(@NonNull ArrayList<Code> msgCodes) {
        final ArrayList<Code> recallCodes = msgCodes;
        NetworkSuccessCallback networkSuccessCallback = new NetworkSuccessCallback(this, recallCodes);
        if (msgCodes.size() != 0) {
            String traceId = LazUserMtopUtils.generateUuid();
            LazUserMtopUtils.startMonitor(traceId);
            CallContext callContext = CallContext.create(this.sessionId);
            ArrayList<Integer> positions = new ArrayList();
            ArrayList<MessageModel> models = new ArrayList();
            for (Code entity : msgCodes) {
                // Nested scan: codes times cached messages; the break keeps at most one match per
                // code.
                for (int i = 0; i < this.messages.size(); i++) {
                    MessageDO cachedMessage = (MessageDO) this.messages.get(i);
                    if (entity.equals(cachedMessage.messageCode)) {
                        positions.add(i);
                        models.add(MessageDOConverter.toMessageModel(cachedMessage));
                        break;
                    }
                }
            }
            if (models.size() == 0) {
                return;
            }
            HashMap params = android.taobao.windvane.jsbridge.k_2.c("apiVersion", "1.0", "apiName", (String) com.google.android.gms.internal.icing.a_2.b("im_chat_recall_message"));
            params.put("needEcode", Boolean.valueOf(true));
            params.put("needSession", Boolean.valueOf(true));
            params.put("requestMode", "post");
            JSONObject requestData = new JSONObject();
            // Only the first matched model's session and message ids go into the request, while
            // networkSuccessCallback holds every passed code.
            requestData.put("sessionViewId", models.get(0).getSessionId());
            requestData.put("messageId", models.get(0).getMessageId());
            requestData.put("accessToken", com.alibaba.motu.tbrest.utils.e_2.r());
            requestData.put("accessKey", com.alibaba.motu.tbrest.utils.e_2.q());
            params.put("requestData", requestData.toJSONString());
            // networkSuccessCallback was built before the empty check with the full recallCodes
            // list.
            CallbackRegistry.getInstance().getCallback(1).request(params, networkSuccessCallback);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Unlike recallMessages, there is no empty check, so the monitor, the dispatcher post and the
     * node request happen even when nothing matches. Example: codes [A, B], with A at index 3 in
     * conversation X and B at index 7 in conversation Y, gives positions [3, 7] and target Y.
     */
    public final void removeMessages(ArrayList<Code> removeIds) {
        String traceId = LazUserMtopUtils.generateUuid();
        LazUserMtopUtils.startMonitor(traceId);
        CallContext callContext = CallContext.create(this.sessionId);
        ArrayList<Integer> positions = new ArrayList();
        ArrayList<MessageModel> models = new ArrayList();
        Iterator it = removeIds.iterator();
        Code conversationCode = null;
        while (it.hasNext()) {
            Code entity = (Code) it.next();
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 >= this.messages.size()) {
                    break;
                }
                MessageDO cachedMessage = (MessageDO) this.messages.get(i2);
                if (entity.equals(cachedMessage.messageCode)) {
                    positions.add(Integer.valueOf(i2));
                    models.add(MessageDOConverter.toMessageModel(cachedMessage));
                    // Overwritten on each match, so the last matched message decides the
                    // conversation code.
                    conversationCode = cachedMessage.conversationCode;
                    break;
                }
                i = i2 + 1;
            }
        }
        // The positions are posted through the dispatcher before the delete request is made.
        this.dispatcher.post(new LoadSessionsTask(this, positions));
        // With no match, the delete is aimed at NodeCodes.DEFAULT_CODE.
        Code c = conversationCode == null ? NodeCodes.DEFAULT_CODE : conversationCode;
        this.nodeProvider.requestNode(new DeleteMessageListener(this, models, c, traceId, callContext));
    }

    public final void setNodeCallback(MessageReadStatusProvider messageReadStatusProvider) {
        this.nodeProvider.removeProcessor(messageReadStatusProvider);
    }

    /**
     * Only the trace id and the request go through here; loading by direction and ids is left to
     * AddMessageListener.
     */
    public final void reloadMessages(int loadDirection, @NonNull List<String> msgIdList) {
        String tranceId = LazUserMtopUtils.generateUuid();
        LazUserMtopUtils.startMonitor(tranceId);
        this.nodeProvider.requestNode(new AddMessageListener(this,msgIdList, loadDirection, tranceId));
    }

    /** Applies changed message nodes (such as a new peer-read state) to the list. */
    public final void setDataList(List<ContentNode> list) {
        this.nodeProvider.setDataList(list);
    }

    /**
     * Sends messages (state 1: a resend) through the add-message task (8), which saves them and
     * sends them to the server; each state it reports (sending, saved, sent or failed) goes into
     * the list.
     */
    public final void addSendingMessages(int state, List<MessageDO> sendingList) {
        // A null or empty list returns before any conversion or task.
        if (sendingList == null || sendingList.isEmpty()) {
            return;
        }
        ArrayList<MessageModel> models = MessageDOConverter.toModelList(sendingList);
        // The current node code serves both as the fallback session code and as the task's target.
        Code code = this.nodeProvider.currentNodeCode();
        for (MessageModel model : models) {
            // Built messages name no session: they go to this chat's.
            if (TextUtils.isEmpty(model.getSessionId())) {
                model.setSessionCode(code);
            }
        }
        MessageServiceRegistry.getInstance().get(ChainEngine.class, this.sessionId).execute(
                Task.create(8, null, code, new AddMessageData(models, state)), new TaskCallback<List>() {
                    @Override
                    public void onData(List nodes, DataInfo dataInfo) {
                        // Copies of the returned nodes are added first and then reported as
                        // updated, in that order.
                        nodeProvider.addNodeData(new ArrayList(nodes));
                        nodeProvider.onDataUpdated(new ArrayList(nodes));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(Object data, String errorCode, String errorMsg) {
                        // Failures are logged and not passed back to the caller.
                        android.taobao.windvane.util.d_2.e("MessageDataProvider", errorCode, errorMsg);
                    }
                }, CallContext.create(this.sessionId));
    }

    /**
     * Re-registers the node provider's event listener, then sends the same reminder-clear request
     * as destory.
     */
    public final void clearAll() {
        this.nodeProvider.registerEventListener();
        String traceId = LazUserMtopUtils.generateUuid();LazUserMtopUtils.startMonitor(traceId);
        this.nodeProvider.requestNode(new ReminderClearListener(this, traceId));
    }

    /**
     * A null or empty list does nothing. For each passed message, the cached entry with an equal
     * messageCode is converted; the model comes from that cached copy, and a passed message with
     * no cached match adds nothing.
     */
    public final void updateMessages(List<MessageDO> updateList) {
        if (updateList != null && !updateList.isEmpty()) {
            CallContext callContext = CallContext.create(this.sessionId);
            ArrayList<Integer> positions = new ArrayList();
            ArrayList<MessageModel> models = new ArrayList();
            for (MessageDO entity : updateList) {
                for (int i = 0; i < this.messages.size(); i++) {
                    MessageDO cachedMessage = (MessageDO) this.messages.get(i);
                    if (entity.messageCode.equals(cachedMessage.messageCode)) {
                        positions.add(Integer.valueOf(i));
                        models.add(MessageDOConverter.toMessageModel(cachedMessage));
                        break;
                    }
                }
            }
            this.nodeProvider.requestNode(new TaskDispatchListener(this, models, callContext));
        }
    }

    /**
     * The delete event goes only to the local listener, not to the session's EventDispatcher2, and
     * carries Boolean.TRUE as content.
     */
    static void notifyMessageDeleted(MessageDataProvider provider) {
        Event event = new Event();
        event.type = EventType.MessageChangedTypeDelete.name();
        event.name = "message_delete";
        event.content = Boolean.TRUE;
        EventListener eventListener = provider.eventListener;
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    // Publishes the summary update to the session's event dispatcher and to the local listener.
    static void notifySessionSummaryUpdated(MessageDataProvider provider, ArrayList content) {
        // Null or empty content sends nothing; otherwise the session dispatcher is notified before
        // the local listener.
        if (content != null && !content.isEmpty()) {
            Event event = new Event();
            event.type = EventType.SessionChangedTypeUpdate.name();
            event.name = "updateSessionSummary";
            event.content = content;
            MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, provider.sessionId)
                    .dispatchEvent(event);
            EventListener eventListener = provider.eventListener;
            if (eventListener != null) {
                eventListener.onEvent(event);
            }
        }
    }

    // Removes the recalled messages from the cached list and from their conversation node.
    static void onMessagesRecalled(MessageDataProvider provider, List recalledCodes) {
        LazUserMtopUtils.startMonitor(LazUserMtopUtils.generateUuid());
        CallContext.create(provider.sessionId);
        ArrayList models = new ArrayList();
        Code conversationCode = null;
        for (Code code : (List<Code>) recalledCodes) {
            for (int i = 0; i < provider.messages.size(); i++) {
                MessageDO entity = (MessageDO) provider.messages.get(i);
                if (code.equals(entity.messageCode)) {
                    models.add(MessageDOConverter.toMessageModel(entity));
                    conversationCode = entity.conversationCode;
                    break;
                }
            }
        }
        if (models.size() > 0) {
            provider.dispatcher.post(new ReplaceSessionsTask(provider, models));
        }
        String traceId = LazUserMtopUtils.generateUuid();
        CallContext callContext = CallContext.create(provider.sessionId);
        Code targetCode = conversationCode == null ? NodeCodes.DEFAULT_CODE : conversationCode;
        provider.nodeProvider.requestNode(new DeleteMessageListener(provider, models, targetCode, traceId, callContext));
    }

    /**
     * Like notifyMessageDeleted, this goes only to the local listener, with Boolean.TRUE as
     * content.
     */
    static void notifyMessageUpdated(MessageDataProvider provider) {
        Event event = new Event();
        event.type = EventType.MessageChangedTypeUpdate.name();
        event.name = "message_udate";
        event.content = Boolean.TRUE;
        EventListener eventListener = provider.eventListener;
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }
}
