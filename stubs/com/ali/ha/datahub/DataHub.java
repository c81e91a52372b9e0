// Stand-in for the AliHA data hub (com.ali.ha.datahub.DataHub): keeps the business data callers publish
// (per key, last value wins) in this process.
package com.ali.ha.datahub;

import java.util.HashMap;
import java.util.Map;

public class DataHub {
    private static final DataHub INSTANCE = new DataHub();
    private final Map<String, Map<String, String>> data = new HashMap<>();

    public static DataHub getInstance() {
        return INSTANCE;
    }

    public synchronized void b(String key, Map<String, String> values) {
        data.put(key, values == null ? new HashMap<>() : new HashMap<>(values));
    }

    /** What was last published under the key, or null. */
    public synchronized Map<String, String> get(String key) {
        Map<String, String> v = data.get(key);
        return v == null ? null : new HashMap<>(v);
    }
}
