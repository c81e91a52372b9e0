// Stand-in for the product's helper outlined under com.airbnb.lottie.j_2 (not part of Lottie):
// copies a JSON object's entries into a tracking parameter map as strings.
package com.airbnb.lottie;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class j_2 {
    /** The scheme the web container gives a URL that has none ("https"; the https switch). */
    public static String c = "https";

    private j_2() {
    }

    /** Puts every entry of json into params, values as strings (null values are skipped). */
    public static void a(Map<String, String> params, JSONObject json) {
        if (params == null || json == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
