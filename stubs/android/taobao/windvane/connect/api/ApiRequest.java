// Stand-in for the hybrid container's API request description (android.taobao.windvane.connect.
// api.ApiRequest): named parameters a request handler formats into a request.
package android.taobao.windvane.connect.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addParam(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
