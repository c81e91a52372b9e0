// Stand-in for the PowerMsg receiver (com.taobao.tao.powermsg.common.PowerMsgDispatcher): gets the messages and
// events of the business it is registered for.
package com.taobao.tao.powermsg.common;

public interface PowerMsgDispatcher {
    void onEvent(int code, Object data);

    void onMessage(PowerMessage message);
}
