// Stands in for com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponseData of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListResponseData {
    public GetSwitchListResponseData() {
    }

    public java.util.List result;
}
