// Stands in for com.taobao.message.kit.util.NetworkUtils of the message SDK.
package com.taobao.message.kit.util;

public class NetworkUtils {
    public NetworkUtils() {
    }
}
