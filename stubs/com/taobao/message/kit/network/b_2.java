// Stands in for com.taobao.message.kit.network.b_2 of the message SDK.
package com.taobao.message.kit.network;

public interface b_2 {

    public static class g_2 {
    }
}
