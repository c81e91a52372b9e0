// Stand-in for the project's string helper imported as android.taobao.windvane.embed.WebStringUtils:
// joins pieces the way Java's + does.
package android.taobao.windvane.embed;

public final class WebStringUtils {
    private WebStringUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }

    public static String join(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** A cache key of a scene and an id: "scene_id". */
    public static String buildKey(Object scene, Object id) {
        return String.valueOf(scene) + "_" + id;
    }

    public static String withSuffix(Object name, String suffix) {
        return String.valueOf(name) + suffix;
    }

    public static String append(Object... parts) {
        return concat(parts);
    }

    /** name + suffix with characters unfit for a file name replaced by '_'. */
    public static String sanitize(Object name, String suffix) {
        return (String.valueOf(name) + suffix).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
