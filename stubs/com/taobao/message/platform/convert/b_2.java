// Stands in for com.taobao.message.platform.convert.b_2 of the message SDK.
package com.taobao.message.platform.convert;

public class b_2 {
    public b_2() {
    }
}
