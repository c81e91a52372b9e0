// Stands in for com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponseData of the message SDK.
package com.taobao.message.platform.mtop.getswitchlist;

public class GetSwitchListResponseData {
    public GetSwitchListResponseData() {
    }

    public java.util.List result;
}
