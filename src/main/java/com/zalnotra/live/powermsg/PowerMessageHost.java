package com.zalnotra.live.powermsg;

import com.taobao.tao.powermsg.common.PowerMessage;

/**
 * Types through which live pages hear the room messages that PowerMessageReceiver dispatches.
 */
public final class PowerMessageHost {

    /**
     * Only a holder of types; never instantiated.
     */
    private PowerMessageHost() {
    }

    /**
     * Both methods get every message and event of the receiver, in the order listeners were added.
     */
    public interface PowerMessageListener {
        /** A message of the live business (108) arrived. */
        void onPowerMessage(PowerMessage message);

        /** An event of the long link arrived (ack or state), with its code. */
        void onMessageAck(int type, Object data);
    }
}
