// Stands in for com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListResponse {
    public GetSwitchListResponse() {
    }
}
