package com.taobao.message.platform.mtop.pushswitch;

// Stands in for com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData of the message SDK, which the first commit uses but does not hold.
public class PushSwitchListResponseData {
    public PushSwitchListResponseData() {
    }

    public java.util.List result;
}
