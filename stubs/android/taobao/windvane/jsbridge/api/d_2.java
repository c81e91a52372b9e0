// Stand-in for the project's helper imported under android.taobao.windvane.jsbridge.api.d_2:
// a JS bridge result holding one data field, and a labelled-value log.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.m_2;
import android.util.Log;

public final class d_2 {
    private d_2() {
    }

    /** A result (WVResult's default code; the callback that sends it sets success or error) whose data holds key: value. */
    public static m_2 a(String key, String value) {
        m_2 result = new m_2();
        result.b(key, value);
        return result;
    }

    /** Logs label + value under the tag. */
    public static void b(Object label, Object value, String tag) {
        Log.i(tag, String.valueOf(label) + value);
    }
}
