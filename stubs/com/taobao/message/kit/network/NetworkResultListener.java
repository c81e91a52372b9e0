package com.taobao.message.kit.network;

// Stands in for com.taobao.message.kit.network.NetworkResultListener of the message SDK, which the first commit uses but does not hold.
public interface NetworkResultListener {

    default void onResult(int p0, java.util.Map p1) {
    }
}
