// Stands in for com.taobao.message.platform.dataprovider.r0 of the message SDK.
package com.taobao.message.platform.dataprovider;

public class r0 {
    public r0() {
    }
}
