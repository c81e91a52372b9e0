// Stands in for com.taobao.message.kit.network.d_2 of the message SDK.
package com.taobao.message.kit.network;

public interface d_2 {

    default void a(int p0, java.util.Map p1) {
    }
}
