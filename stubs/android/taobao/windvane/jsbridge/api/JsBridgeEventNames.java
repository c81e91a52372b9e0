// Stand-in for the project's helper imported as android.taobao.windvane.jsbridge.api.JsBridgeEventNames:
// the default event id of DX update events (the same as c_2.a), a collection check, and the
// current language.
package android.taobao.windvane.jsbridge.api;

import java.util.Collection;
import java.util.Locale;

public class JsBridgeEventNames {
    /** The event id DX component updates are posted under (subscribed as c_2.a). */
    public static final int DEFAULT_EVENT_TYPE = c_2.a;

    private static final JsBridgeEventNames INSTANCE = new JsBridgeEventNames();

    public static JsBridgeEventNames getInstance() {
        return INSTANCE;
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /** The current language code (e.g. "en"). */
    public String getLanguage() {
        String lang = Locale.getDefault().getLanguage();
        return lang == null || lang.length() == 0 ? "en" : lang;
    }
}
