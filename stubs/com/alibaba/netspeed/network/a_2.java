package com.alibaba.netspeed.network;

// Stands in for com.alibaba.netspeed.network.a_2 of an outside SDK, which the first commit uses but does not hold.
public class a_2 {
    public a_2() {
    }
}
