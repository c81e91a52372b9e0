// Stands in for com.taobao.highway.network.HighwayNetwork of an outside SDK.
package com.taobao.highway.network;

public class HighwayNetwork {
    public HighwayNetwork() {
    }

    public static void reportRequest(int p0, String p1, String p2, int p3, String p4, int p5, long p6) {
    }

    public static void sendEvent(com.taobao.highway.bean.HighwayEventBean p0) {
    }

    public static void sendEvents(java.util.LinkedList p0) {
    }
}
