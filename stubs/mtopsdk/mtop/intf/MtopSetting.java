// Stand-in for the network gateway client's global settings (mtopsdk).
package mtopsdk.mtop.intf;

import mtopsdk.mtop.global.MtopConfig;

public final class MtopSetting {

    private MtopSetting() {
    }

    /** The settings of the instance with that id (created on first use). */
    public static MtopConfig a(String instanceId) {
        return Mtop.configOf(instanceId == null ? Mtop.INNER : instanceId);
    }

    /** Settings refresh before a request; the local backend needs none. */
    public static void d() {
    }

    /**
     * Adds a value sent with every request of the main instance: type "HEADER" adds a header,
     * "QUERY" a query parameter.
     */
    public static void g(String type, String key, String value) {
        if (key == null) {
            return;
        }
        MtopConfig config = a(Mtop.INNER);
        if ("QUERY".equalsIgnoreCase(type)) {
            if (value == null) {
                config.mtopGlobalQuerys.remove(key);
            } else {
                config.mtopGlobalQuerys.put(key, value);
            }
        } else {
            if (value == null) {
                config.mtopGlobalHeaders.remove(key);
            } else {
                config.mtopGlobalHeaders.put(key, value);
            }
        }
    }
}
