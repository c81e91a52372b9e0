// Stands in for com.taobao.message.platform.dataprovider.y_2 of the message SDK.
package com.taobao.message.platform.dataprovider;

public class y_2 {
    public y_2() {
    }

    public y_2(Object p0, String p1) {
    }
}
