/*
 * Keeps one list of PowerMessageHost listeners and passes each PowerMsg message to their
 * onPowerMessage and each event to their onMessageAck, in the order they were added. Its
 * MessageReceiver side only adds or removes listeners: onReceive adds and onFailure removes.
 */
package com.zalnotra.live.powermsg;

import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgDispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatcher registered with PowerMsg for the live business: hands every message and event to the
 * listeners that live pages added.
 */
public final class PowerMessageReceiver implements MessageReceiver, PowerMsgDispatcher {

    /** Listener type of the receiver; any PowerMessageHost listener can be one. */
    public interface MessageListener extends PowerMessageHost.PowerMessageListener {
    }

    /**
     * Copy-on-write, so a dispatch loop can run while listeners are added or removed, even from
     * inside a callback; the loop goes over the snapshot taken when it began.
     */
    private final CopyOnWriteArrayList<PowerMessageHost.PowerMessageListener> listeners = new CopyOnWriteArrayList<>();

    PowerMessageReceiver() {
    }

    @Override
    public void addListener(PowerMessageHost.PowerMessageListener listener) {
        // Null and already registered listeners are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PowerMessageHost.PowerMessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(MessageListener listener) {
        addListener(listener);
    }

    @Override
    public void onFailure(MessageListener listener) {
        removeListener(listener);
    }

    @Override
    public void onMessage(PowerMessage message) {
        for (PowerMessageHost.PowerMessageListener listener : listeners) {
            listener.onPowerMessage(message);
        }
    }

    @Override
    public void onEvent(int code, Object data) {
        for (PowerMessageHost.PowerMessageListener listener : listeners) {
            listener.onMessageAck(code, data);
        }
    }
}
