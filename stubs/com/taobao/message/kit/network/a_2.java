// Stands in for com.taobao.message.kit.network.a_2 of the message SDK.
package com.taobao.message.kit.network;

public class a_2 {
    public a_2() {
    }
}
