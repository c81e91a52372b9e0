// Stand-in for the hybrid container's embedded-view registry (android.taobao.windvane.embed.
// WVEVManager): native view classes by the type name a page uses to embed them.
package android.taobao.windvane.embed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVEVManager {
    private static final Map<String, Class<?>> VIEWS = new ConcurrentHashMap<>();

    /** Registers a native view class for a type name; returns false when either is missing. */
    public static boolean registerEmbedView(String type, Class<?> viewClass) {
        if (type == null || viewClass == null) {
            return false;
        }
        VIEWS.put(type, viewClass);
        return true;
    }

    /** Same as registerEmbedView(type, viewClass). */
    public static boolean b(String type, Class<?> viewClass) {
        return registerEmbedView(type, viewClass);
    }

    public static Class<?> getEmbedViewClass(String type) {
        return type == null ? null : VIEWS.get(type);
    }
}
