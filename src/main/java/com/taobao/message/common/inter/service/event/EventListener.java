/*
 * Receives events; the wildcard type admits any Event content.
 */
package com.taobao.message.common.inter.service.event;

public interface EventListener {
    void onEvent(Event<?> event);
}
