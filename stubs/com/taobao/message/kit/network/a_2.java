package com.taobao.message.kit.network;

// Stands in for com.taobao.message.kit.network.a_2 of the message SDK, which the first commit uses but does not hold.
public class a_2 {
    public a_2() {
    }
}
