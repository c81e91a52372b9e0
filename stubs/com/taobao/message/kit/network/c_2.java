// Stands in for com.taobao.message.kit.network.c_2 of the message SDK.
package com.taobao.message.kit.network;

public class c_2 {
    public c_2() {
    }
}
