// Stands in for com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListResponseData {
    public PushSwitchListResponseData() {
    }

    public java.util.List result;
}
