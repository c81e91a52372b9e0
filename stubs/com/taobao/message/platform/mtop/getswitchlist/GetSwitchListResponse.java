package com.taobao.message.platform.mtop.getswitchlist;

// Stands in for com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse of the message SDK, which the first commit uses but does not hold.
public class GetSwitchListResponse {
    public GetSwitchListResponse() {
    }
}
