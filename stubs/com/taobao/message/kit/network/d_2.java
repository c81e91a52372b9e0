// Stands in for com.taobao.message.kit.network.d_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.network;

public interface d_2 {

    default void a(int p0, java.util.Map p1) {
    }
}
