/*
 * Receiver contract: onReceive and onFailure take a receiver-side listener, while addListener and
 * removeListener manage host-side listeners.
 */
package com.zalnotra.live.powermsg;

public interface MessageReceiver {

    void onReceive(PowerMessageReceiver.MessageListener listener);

    void onFailure(PowerMessageReceiver.MessageListener listener);

    void addListener(PowerMessageHost.PowerMessageListener listener);

    void removeListener(PowerMessageHost.PowerMessageListener listener);

}
