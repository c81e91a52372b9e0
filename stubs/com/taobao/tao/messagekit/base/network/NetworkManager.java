package com.taobao.tao.messagekit.base.network;

// Stands in for com.taobao.tao.messagekit.base.network.NetworkManager of the message SDK, which the first commit uses but does not hold.
public class NetworkManager {
    public NetworkManager() {
    }
}
