// Stands in for com.taobao.message.platform.dataprovider.r0 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.dataprovider;

public class r0 {
    public r0() {
    }
}
