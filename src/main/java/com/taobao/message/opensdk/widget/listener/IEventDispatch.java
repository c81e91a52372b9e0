/*
 * Contract for objects that handle an Event and can be linked to a parent dispatcher, forming a
 * chain.
 */
package com.taobao.message.opensdk.widget.listener;

import com.taobao.message.uicommon.model.Event;

public interface IEventDispatch {

    /**
     * 事件分发方法
     */
    boolean dispatch(Event<?> event);

    void setDispatchParent(IEventDispatch dispatchTarget);

    IEventDispatch getDispatchParent();

}
