/*
 * Provides one lazily created shared ScheduledCollector; getInstance takes the class lock twice
 * (the synchronized static method plus a nested block on the same class, which is reentrant), so
 * concurrent first calls build only one instance.
 */
package lib.android.paypal.com.magnessdk;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScheduledCollector extends BaseComponent2 {
    private static ScheduledCollector instance;

    ScheduledCollector() {
        new JSONObject();
        new JSONArray();
        new JSONArray();
        new Timer();
    }

    static synchronized ScheduledCollector getInstance() {
        ScheduledCollector scheduledCollector;
        synchronized (ScheduledCollector.class) {
            if (instance == null) {
                instance = new ScheduledCollector();
            }
            scheduledCollector = instance;
        }
        return scheduledCollector;
    }
}
