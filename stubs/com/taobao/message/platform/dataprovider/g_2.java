// Stands in for com.taobao.message.platform.dataprovider.g_2 of the message SDK.
package com.taobao.message.platform.dataprovider;

public class g_2 {
    public g_2() {
    }
}
