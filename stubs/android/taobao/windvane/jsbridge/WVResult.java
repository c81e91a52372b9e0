// Stand-in for the hybrid container's JS bridge result (android.taobao.windvane.jsbridge.WVResult):
// a return code ("ret") plus data fields, serialized to the JSON object the page receives.
package android.taobao.windvane.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String NO_PERMISSION = "HY_NO_PERMISSION";
    public static final String CLOSED = "HY_CLOSED";

    private String ret;
    private JSONObject data = new JSONObject();

    public WVResult() {
        this(FAIL);
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public String getResult() {
        return ret;
    }

    /** Marks the result successful. */
    public void setSuccess() {
        this.ret = SUCCESS;
    }

    /** Same as setSuccess(). */
    public void h() {
        setSuccess();
    }

    /** Puts a value under a key (maps become objects, collections and arrays become arrays). */
    public void a(Object value, String key) {
        put(key, value);
    }

    /** Puts a string under a key. */
    public void b(String key, String value) {
        put(key, value);
    }

    public void addData(String key, Object value) {
        put(key, value);
    }

    public void addData(String key, String value) {
        put(key, value);
    }

    /** Puts a JSON object under a key. */
    public void d(String key, JSONObject value) {
        put(key, value);
    }

    public void addData(String key, JSONObject value) {
        put(key, value);
    }

    public void addData(String key, JSONArray value) {
        put(key, value);
    }

    /** Replaces the data fields with those of the given object (null clears them). */
    public void f(JSONObject value) {
        setData(value);
    }

    public void setData(JSONObject value) {
        this.data = new JSONObject();
        if (value != null) {
            Iterator<String> keys = value.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                put(k, value.opt(k));
            }
        }
    }

    public JSONObject getData() {
        return data;
    }

    private void put(String key, Object value) {
        if (key == null) {
            return;
        }
        try {
            Object wrapped = JSONObject.wrap(value);
            data.put(key, wrapped == null ? JSONObject.NULL : wrapped);
        } catch (JSONException ignored) {
            // only non-finite numbers end here; they are left out
        }
    }

    /** The JSON text the page receives: the data fields plus "ret". */
    public String toJsonString() {
        JSONObject out = new JSONObject();
        try {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                out.put(k, data.opt(k));
            }
            out.put("ret", ret);
        } catch (JSONException ignored) {
            // keys are non-null strings here
        }
        return out.toString();
    }

    /** Same as toJsonString(). */
    public String i() {
        return toJsonString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
