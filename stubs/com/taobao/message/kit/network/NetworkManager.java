// Stands in for com.taobao.message.kit.network.NetworkManager of the message SDK.
package com.taobao.message.kit.network;

public class NetworkManager {
    public NetworkManager() {
    }

    private static NetworkManager _instance;

    public Object getCallback(int p0) {
        return null;
    }

    public static synchronized NetworkManager getInstance() {
        if (_instance == null) {
            _instance = new NetworkManager();
        }
        return _instance;
    }
}
