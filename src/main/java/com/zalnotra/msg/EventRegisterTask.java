package com.zalnotra.msg;

import com.zalnotra.msg.event.EventPlaceholder;
import com.taobao.message.kit.eventbus.EventBusProvider;

/**
 * Posted to the UI thread at the end of initIM so the event bus registration happens on the main
 * thread.
 */
final class EventRegisterTask implements Runnable {


    @Override
    public void run() {

        EventPlaceholder eventPlaceholder = new EventPlaceholder();
        EventBusProvider.getEventBus().register(eventPlaceholder);
    }
}
