// Stand-in for MessageKit's start-up (com.taobao.tao.messagekit.core.b_2): no long link is opened here. a() keeps
// the application, device id, app key and channel names, asks the listener for the server address and tells it
// that the link is not connected.
package com.taobao.tao.messagekit.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    /** What the app gives the kit at start: the server address and the link state callbacks. */
    public interface Listener {
        String getServerUrl();

        void onConnectionChanged(boolean connected);
    }

    private static Context context;
    private static String utdid;
    private static String appKey;
    private static String serverUrl;
    private static final Map<Integer, String> channels = new HashMap<>();

    public static synchronized void a(Context ctx, String deviceId, String key, Map<Integer, String> channelNames,
                                      Listener l) {
        context = ctx;
        utdid = deviceId;
        appKey = key;
        channels.clear();
        if (channelNames != null) {
            channels.putAll(channelNames);
        }
        serverUrl = l != null ? l.getServerUrl() : null;
        if (l != null) {
            l.onConnectionChanged(false);
        }
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getUtdid() {
        return utdid;
    }

    public static synchronized String getServerUrl() {
        return serverUrl;
    }

    public static synchronized Map<Integer, String> getChannels() {
        return new HashMap<>(channels);
    }
}
