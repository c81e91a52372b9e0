/*
 * Receives an Event of any payload type and hands back a boolean result from onEvent.
 */
package com.taobao.message.uicommon.listener;

import com.taobao.message.uicommon.model.Event;

public interface EventListener {
    boolean onEvent(Event<?> event);
}
