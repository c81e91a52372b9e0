// Stand-in for the network transport library's setup (anetwork.channel.http).
package anetwork.channel.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class NetworkSdkSetting {

    private static volatile Context context;
    private static final Map<String, Object> CONFIG = new HashMap<>();

    private NetworkSdkSetting() {
    }

    /** Keeps the app context and the settings given; nothing else to start here. */
    public static synchronized void init(Context appContext, HashMap<String, Object> config) {
        context = appContext;
        if (config != null) {
            CONFIG.putAll(config);
        }
    }

    public static Context getContext() {
        return context;
    }
}
