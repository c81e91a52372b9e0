// Stands in for com.taobao.message.kit.network.NetworkResultListener of the message SDK.
package com.taobao.message.kit.network;

public interface NetworkResultListener {

    default void onResult(int p0, java.util.Map p1) {
    }
}
