package com.zalnotra.msg.base;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;

/**
 * base event listener
 */
public interface MessageEventListener extends EventListener {

    /**
     * event callback
     *
     * @param event the received event
     */
    @Override
    void onEvent(Event<?> event);

}
