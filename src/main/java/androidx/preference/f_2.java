package androidx.preference;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.youku.asyncview.IViewCreator;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The project's grab-bag helper named androidx.preference.f_2 by its callers: lenient readers of
 * JSON fields, the signed-in account (the message centre's identifier and login state), the
 * message centre's tracking names, page/metric tracking and a few logs. An instance is the
 * default creator handed to the async-view manager.
 */
public class f_2 implements IViewCreator {
    private static final String TAG = "Helper";

    /** The message centre's tracking flag (0: normal list). */
    public static int f = 0;

    // ---- JSON fields ----

    /** The string at key, or def when it is missing. */
    public static String m(String key, String def, Map<String, ?> json) {
        if (json == null) {
            return def;
        }
        Object v = json.get(key);
        // A key that is present with a null value also gives def. Other values are stringified, so
        // 42 becomes "42".
        return v == null ? def : String.valueOf(v);
    }

    /**
     * Returns the object at key: a JSONObject as is, a Map wrapped, a string parsed. Anything
     * else, or text that fails to parse, gives null.
     */
    public static JSONObject k(Map<String, ?> json, String key) {
        if (json == null) {
            return null;
        }
        Object v = json.get(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof Map) {
            return new JSONObject((Map<String, Object>) v);
        }
        if (v instanceof String) {
            try {
                return JSONObject.parseObject((String) v);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the array at key: a JSONArray as is, a List wrapped, a string parsed. Anything else,
     * or text that fails to parse, gives null.
     */
    public static JSONArray j(Map<String, ?> json, String key) {
        if (json == null) {
            return null;
        }
        Object v = json.get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof java.util.List) {
            return new JSONArray((java.util.List<Object>) v);
        }
        if (v instanceof String) {
            try {
                return JSONArray.parseArray((String) v);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** True when the value at key is true or "true". */
    public static boolean h(Map<String, ?> json, String key) {
        if (json == null) {
            return false;
        }
        Object v = json.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        // Only a Boolean or the text "true" counts (any case, blanks trimmed). The number 1 gives
        // false.
        return v != null && "true".equalsIgnoreCase(String.valueOf(v).trim());
    }

    /**
     * Returns the long at key, or def when it is missing or not a whole number.
     */
    public static long l(Map<String, ?> json, String key, long def) {
        if (json == null) {
            return def;
        }
        Object v = json.get(key);
        if (v instanceof Number) {
            // Numbers are truncated, so 3.9 gives 3. The text "3.9" fails parseLong and gives def.
            return ((Number) v).longValue();
        }
        try {
            return v == null ? def : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Returns the int at key, or def. In this signature def comes first.
     */
    public static int i(int def, Map<String, ?> json, String key) {
        if (json == null) {
            return def;
        }
        Object v = json.get(key);
        if (v instanceof Number) {
            // intValue keeps only the low 32 bits, so a long of 4294967297 gives 1.
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- account ----

    /** The message centre's identifier: the signed-in user's id, or "" when signed out. */
    public static String g() {
        try {
            String id = LazAccountProvider.getInstance().getId();
            // Never returns null: being signed out and a provider failure both give "".
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Whether a user is signed in. */
    public static boolean p() {
        try {
            return LazAccountProvider.getInstance().isLoggedIn();
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- tracking ----

    /** The tracking page name of the message centre for a node ("message_center" for the root). */
    public static String o(String nodeId) {
        // Every node, the root included, gets the same name.
        return "message_center";
    }

    /** The spm prefix (a.b) of the message centre for a node. */
    public static String n(String nodeId) {
        // For any node this is "a2a4p.message_center".
        return "a2a4p." + o(nodeId);
    }

    /** Dimensions of a metric: {"result": result}. */
    public static Map<String, String> b(String result) {
        Map<String, String> dims = new HashMap<>();
        dims.put("result", result);
        return dims;
    }

    /** Reports metric code with its dimensions (to the log and the default UT tracker). */
    public static void t(int code, Map<String, ?> dims) {
        Map<String, String> hit = new HashMap<>();
        // eventId is put first, so a dims key named "eventId" replaces it. Null values are sent as
        // "null".
        hit.put("eventId", String.valueOf(code));
        if (dims != null) {
            for (Map.Entry<String, ?> e : dims.entrySet()) {
                hit.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Log.i(TAG, "metric " + hit);
        send(hit);
    }

    /** A custom UT event of a page, with its arguments. */
    public static void s(String page, String event, Map<String, ?> args) {
        Map<String, String> hit = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, ?> e : args.entrySet()) {
                hit.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // page and eventName are put after the arguments, so they win over arguments with the same
        // keys.
        hit.put("page", page);
        hit.put("eventName", event);
        send(hit);
    }

    /** A page view with its properties. */
    public static void r(String page, Map<String, ?> props) {
        // A page view is a custom event named "page_view".
        s(page, "page_view", props);
    }

    /**
     * Tracking failures are only logged, never thrown to the caller.
     */
    private static void send(Map<String, String> hit) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w(TAG, "track failed: " + t);
        }
    }

    // ---- logs ----

    public static void d(String tag, Object... parts) {
        // Parts are joined without separators, so d("T", "a", 1) logs "a1".
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        Log.d(tag, sb.toString());
    }

    public static void e(String what, String value) {
        Log.i(TAG, what + ": " + value);
    }

    public static void q(Throwable t) {
        // Logged at warn level with the stack trace; nothing is rethrown.
        Log.w(TAG, "error", t);
    }
}
