// Stand-in for com.taobao.highway.HighwayClient (the highway event channel SDK): the client that takes events and keyed values.
package com.taobao.highway;

import org.json.JSONObject;

public interface HighwayClient {
    void sendEvent(String name);

    void sendEvent(String name, JSONObject data);

    void sendData(JSONObject data, String name, boolean immediate);

    String getValue(String key);

    void setValue(String key, String value);

    void removeValue(String key);
}
