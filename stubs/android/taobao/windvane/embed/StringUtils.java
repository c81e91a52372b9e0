// Stand-in for the project's string helper imported as android.taobao.windvane.embed.StringUtils.
package android.taobao.windvane.embed;

public final class StringUtils {
    private StringUtils() {
    }

    /** prefix + value, the way Java's + does. */
    public static String normalize(Object prefix, Object value) {
        return String.valueOf(prefix) + value;
    }
}
