package com.taobao.tao.messagekit.base.network;

// Stands in for com.taobao.tao.messagekit.base.network.AccsConnection of the message SDK, which the first commit uses but does not hold.
public class AccsConnection {
    public AccsConnection() {
    }
}
