// Stands in for com.taobao.message.platform.convert.b_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.convert;

public class b_2 {
    public b_2() {
    }
}
