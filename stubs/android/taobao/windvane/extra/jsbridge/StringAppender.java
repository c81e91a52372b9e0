// Stand-in for the project's helper imported as android.taobao.windvane.extra.jsbridge.StringAppender.
package android.taobao.windvane.extra.jsbridge;

public final class StringAppender {
    private StringAppender() {
    }

    /** sb + value + suffix, as a string. */
    public static String append(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
