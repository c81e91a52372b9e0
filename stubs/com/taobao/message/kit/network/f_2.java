// Stands in for com.taobao.message.kit.network.f_2 of the message SDK.
package com.taobao.message.kit.network;

public class f_2 {
    public f_2() {
    }
}
