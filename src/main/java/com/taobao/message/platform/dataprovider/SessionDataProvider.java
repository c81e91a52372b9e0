/*
 * Presents session conversations as an observable list of ConversationDO backed by a
 * NodeDataProvider. The constructor gives the node provider a SessionNodeChecker filter, registers
 * itself as its event listener, calls prepareCache, and attaches a ConversationDataMirror that
 * carries node-list changes into conversationList. Most public methods forward to the node
 * provider, some wrapping the caller's listener first. clearRemind instead submits tasks straight
 * to the ChainEngine.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SessionDataProvider implements EventListener, NodeDataHolder {

    /**
     * Selects the ChainEngine service and builds the CallContext for each task submitted here.
     */
    String identifier;
    private NodeDataProvider nodeProvider;
    private EventListener listener;
    /**
     * This is the list callers observe; the node list itself stays internal.
     */
    private ObservableArrayListEx<ConversationDO> conversationList = new ObservableArrayListEx<>();
    private ObservableList<ContentNode> nodeList;
    private ChainEngine engine;

    public SessionDataProvider(String identifier, DefaultChatInfo chatInfo, MessageContext messageContext) {
        android.taobao.windvane.util.d_2.l(4, "WrapperDataProvider", "NodeDataProvider()");
        this.identifier = identifier;
        engine = MessageServiceRegistry.getInstance()
                .getService(ChainEngine.class, identifier);
        nodeProvider = new NodeDataProvider(identifier, chatInfo, 0, 1, messageContext);
        nodeProvider.setNodeFilter(new SessionNodeChecker());
        nodeProvider.setEventListener(this);
        nodeProvider.prepareCache();
        // The mirror is attached after prepareCache, so changes made to the node list before this
        // line are not replayed to it.
        nodeList = nodeProvider.getObservableList();
        //同步所有数据
        nodeList.addOnListChangedCallback(new ConversationDataMirror(nodeList, conversationList));
    }

    /**
     * Submits one task of type 10007 per ConversationDO in the list, each with that conversation's
     * code and its own SessionDeleteCallback. Every task's cursor map holds -1 under key 2 and the
     * whole list, not just that item, under key 3. An empty list submits nothing, and an element
     * that is not a ConversationDO throws ClassCastException.
     */
    public final void clearRemind(ArrayList list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ConversationDO iterData = (ConversationDO) iterator.next();
            RemindClearData conversationDeleteData = new RemindClearData();
            HashMap cursorMap = new HashMap(1);
            conversationDeleteData.setCursorMap(cursorMap);
            cursorMap.put(2, -1L);
            cursorMap.put(3, list);
            Task sessionTask = Task.create(10007, null, iterData.code, conversationDeleteData);
            SessionDeleteCallback sessionDeleteCallback = new SessionDeleteCallback(this);
            engine.execute(sessionTask, sessionDeleteCallback, CallContext.create(identifier));
        }
    }

    @Override
    public final void setDataList(ArrayList masterDO) {
        this.nodeProvider.setDataList(masterDO);
    }

    /**
     * Only the node provider is released; nothing held directly here is reset.
     */
    public final void destory() {
        this.nodeProvider.release();
    }

    public final void addProcessor(NodeDataListener nodeProcessor) {
        this.nodeProvider.addProcessor(nodeProcessor);
    }

    @Override
    public List<ContentNode> getDataList() {
        return nodeProvider.getDataList();
    }

    /**
     * Returns the converted ConversationDO mirror, whereas getDataList returns the node provider's
     * ContentNode list.
     */
    public ObservableList<ConversationDO> getObservableList() {
        return conversationList;
    }

    public final void requestNode(GetResultListener<Void, Void> getResultListener) {
        NodeDataProvider provider = this.nodeProvider;
        // The caller's listener is wrapped in a NodeLoadResultListener bound to the node provider.
        NodeLoadResultListener nodeLoadResultListener = new NodeLoadResultListener(provider, getResultListener);
        provider.requestNode(nodeLoadResultListener);
    }

    public final void loadSearchResult(GetResultListener<List<Code>, Void> getResultListener) {
        // Passes a null keyword. The wrapper forwards list results to the caller only if the
        // caller also implements ListResultListener.
        this.nodeProvider.loadSearchResult(new SessionListListener(getResultListener), false, null);
    }

    /** Search with a keyword: the node provider announces the search before loading. */
    public final void loadSearchResult(GetResultListener<Void, Void> getResultListener, String keyword) {
        this.nodeProvider.loadSearchResult(new SessionListListener(getResultListener), false, keyword);
    }

    public final void loadTimed(GetResultListener<Void, Void> getResultListener) {
        // The three loadTimed variants differ only in their arguments. The forced variant sets the
        // first boolean, the tagged variant sets the second and passes the tag, and the plain
        // variant passes false, false and null.
        this.nodeProvider.loadTimed(getResultListener, false, false, null);
    }

    public final void loadTimedWithTag(GetResultListener<Void, Void> getResultListener, String tag) {
        this.nodeProvider.loadTimed(getResultListener, false, true, tag);
    }

    public final void loadTimedForced(GetResultListener<Void, Void> getResultListener) {
        this.nodeProvider.loadTimed(getResultListener, true, false, null);
    }

    public final void refresh(GetResultListener<Void, Void> getResultListener) {
        this.nodeProvider.refresh(getResultListener);
    }

    @Override
    public void onEvent(Event<?> event) {
        // Only NodeChangedTypeUpdate and SessionChangedTypeUpdate events are forwarded. Other
        // events, and any event that arrives while no listener is set, are dropped. This object
        // registers itself on the node provider in the constructor, which is how those events
        // arrive here.
        if(EventType.NodeChangedTypeUpdate.name().equals(event.type) || EventType.SessionChangedTypeUpdate.name().equals(event.type)) {
            if(this.listener != null) {
                this.listener.onEvent(event);
            }
        }

    }

    public final void loadStaredSession(GetResultListener<Void, Void> getResultListener, String tag) {
        this.nodeProvider.loadStaredSession(getResultListener, tag);
    }

    public final void loadUnReadData(GetResultListener<Void, Void> getResultListener) {
        this.nodeProvider.loadUnReadData(getResultListener);
    }

    public final void prepareCache() {
        this.nodeProvider.prepareCache();
    }

    /**
     * May be set after construction; events that arrive before then are dropped.
     */
    public void setEventListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    public void setPagingMode(int pagingMode) {
        nodeProvider.setPagingMode(pagingMode);
    }

    public final void flushData() {
        nodeProvider.flushData();
    }

    public final void registerEventListener() {
        nodeProvider.registerEventListener();
    }
}
