// Stands in for com.taobao.message.kit.util.NetworkUtils of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.util;

public class NetworkUtils {
    public NetworkUtils() {
    }
}
