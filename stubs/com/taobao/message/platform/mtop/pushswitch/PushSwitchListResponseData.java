// Stands in for com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData of the message SDK.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListResponseData {
    public PushSwitchListResponseData() {
    }

    public java.util.List result;
}
