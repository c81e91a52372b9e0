// Stand-in for the project's helper imported as android.taobao.windvane.extra.uc.MessageBuilder:
// starts a builder from three pieces, and logs a labelled value.
package android.taobao.windvane.extra.uc;

import android.util.Log;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder startBuilder(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void log(Object label, Object value, String tag) {
        Log.i(tag, String.valueOf(label) + value);
    }
}
