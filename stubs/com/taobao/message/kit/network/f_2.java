package com.taobao.message.kit.network;

// Stands in for com.taobao.message.kit.network.f_2 of the message SDK, which the first commit uses but does not hold.
public class f_2 {
    public f_2() {
    }
}
