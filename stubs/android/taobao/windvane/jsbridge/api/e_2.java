// Stand-in for the project's helper imported under android.taobao.windvane.jsbridge.api.e_2:
// two-pair fastjson objects, a labelled-value log and started HandlerThreads.
package android.taobao.windvane.jsbridge.api;

import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public final class e_2 {
    private e_2() {
    }

    public static JSONObject b(String k1, Object v1, String k2, Object v2) {
        JSONObject json = new JSONObject();
        json.put(k1, v1);
        json.put(k2, v2);
        return json;
    }

    /** Logs label + value under the tag. */
    public static void c(Object label, Object value, String tag) {
        Log.i(tag, String.valueOf(label) + value);
    }

    /** A started HandlerThread of that name (its looper is ready). */
    public static HandlerThread a(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
