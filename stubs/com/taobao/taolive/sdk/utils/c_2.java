// Stand-in for the live SDK's message helper (com.taobao.taolive.sdk.utils.c_2, obfuscated name kept):
// a(json) reads the event name of a live-room message: the string field "event" (else "eventName") of
// the JSON object; null when the text is not such an object.
package com.taobao.taolive.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class c_2 {
    public static String a(String message) {
        if (message == null) {
            return null;
        }
        try {
            Object parsed = JSON.parse(message);
            if (parsed instanceof JSONObject) {
                JSONObject o = (JSONObject) parsed;
                String event = o.getString("event");
                return event != null ? event : o.getString("eventName");
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return null;
    }
}
