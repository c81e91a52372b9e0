package com.taobao.message.kit.core;

// Stands in for com.taobao.message.kit.core.c_2 of the message SDK, which the first commit uses but does not hold.
public class c_2 {
    public c_2() {
    }
}
