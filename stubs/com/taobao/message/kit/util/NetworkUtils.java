package com.taobao.message.kit.util;

// Stands in for com.taobao.message.kit.util.NetworkUtils of the message SDK, which the first commit uses but does not hold.
public class NetworkUtils {
    public NetworkUtils() {
    }
}
