/*
 * Contract for delivering an event to the listeners bound to a given node code.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;

public interface NodeEventListener {
    public abstract void dispatchNodeEvent(Code code, Event event);
}
