package com.zalnotra.msg;

import com.zalnotra.msg.event.EventPlaceholder;
import com.taobao.message.kit.eventbus.EventBusProvider;

/**
 * Posted to the UI thread at the end of initIM: announces on the message event bus that init is
 * done, so that screens waiting for it (MessageListActivity.onEventMainThread(EventPlaceholder))
 * go on.
 */
final class EventRegisterTask implements Runnable {


    @Override
    public void run() {

        EventPlaceholder eventPlaceholder = new EventPlaceholder();
        EventBusProvider.getEventBus().post(eventPlaceholder);
    }
}
