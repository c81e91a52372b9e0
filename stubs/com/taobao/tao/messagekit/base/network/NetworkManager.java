// Stands in for com.taobao.tao.messagekit.base.network.NetworkManager of the message SDK.
package com.taobao.tao.messagekit.base.network;

public class NetworkManager {
    private static volatile AccsConnection accsConnection;

    public NetworkManager() {
    }

    /** Registers the connection that ACCS pushes are handed to. */
    public static void a(AccsConnection connection) {
        accsConnection = connection;
    }

    public static AccsConnection getAccsConnection() {
        return accsConnection;
    }
}
