// Stand-in for com.taobao.highway.HighwayManager (the highway event channel SDK): no highway server here;
// init builds a client that logs the events and keeps the keyed values in memory.
package com.taobao.highway;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class HighwayManager {
    private static volatile HighwayClient client;

    public HighwayManager() {
    }

    /** Builds the client for the given app key once; later calls keep the first one. */
    public static synchronized void init(Application application, String appKey) {
        if (client == null && application != null) {
            client = new LocalClient(appKey);
        }
    }

    /** The client built by init, or null before init. */
    public static HighwayClient getClient() {
        return client;
    }

    private static final class LocalClient implements HighwayClient {
        private final String appKey;
        private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

        LocalClient(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public void sendEvent(String name) {
            Log.d("Highway", appKey + " event " + name);
        }

        @Override
        public void sendEvent(String name, JSONObject data) {
            Log.d("Highway", appKey + " event " + name + " " + data);
        }

        @Override
        public void sendData(JSONObject data, String name, boolean immediate) {
            Log.d("Highway", appKey + " data " + name + " " + data);
        }

        @Override
        public String getValue(String key) {
            return key == null ? null : values.get(key);
        }

        @Override
        public void setValue(String key, String value) {
            if (key == null) {
                return;
            }
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        @Override
        public void removeValue(String key) {
            if (key != null) {
                values.remove(key);
            }
        }
    }
}
