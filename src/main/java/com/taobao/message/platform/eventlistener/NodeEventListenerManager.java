/*
 * Routes node events to listeners by node code. dispatchNodeEvent holds the instance lock and
 * calls each entry whose mode is 2 and whose nodeCode equals the given code, in list order.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.ArrayList;

public final class NodeEventListenerManager implements NodeEventListener {
    public NodeEventListenerManager(Tree tree) {
        this.tree = tree;
    }

    @Override
    public final void dispatchNodeEvent(Code code, Event event) {
        synchronized (this) {
            for (EventListenerInfo eventListenerinfo : (ArrayList<EventListenerInfo>) listeners) {
                // Entries of any other mode are skipped. An entry needs a non-null nodeCode
                // because equals is called on it.
                if (eventListenerinfo.mode == 2 && eventListenerinfo.nodeCode.equals(code)) {
                    eventListenerinfo.eventListener.onEvent(event);
                }
            }
        }
    }

    /**
     * Binds a listener to a node code and a delivery mode.
     */
    private static class EventListenerInfo {

        public EventListener eventListener;
        public int mode;
        public Code nodeCode;
    }

    private ArrayList listeners = new ArrayList<>();
    private Tree tree;
}
