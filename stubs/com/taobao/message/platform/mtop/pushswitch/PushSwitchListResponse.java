// Stands in for com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponse of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.mtop.pushswitch;

public class PushSwitchListResponse {
    public PushSwitchListResponse() {
    }
}
