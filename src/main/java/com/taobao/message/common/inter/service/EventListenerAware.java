/*
 * Lets an implementer be handed an EventListener through a setter.
 */
package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventListener;

public interface EventListenerAware {

    void setEventListener(EventListener eventListener);
}
