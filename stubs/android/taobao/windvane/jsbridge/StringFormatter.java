// Stand-in for the project's helper imported as android.taobao.windvane.jsbridge.StringFormatter.
package android.taobao.windvane.jsbridge;

public final class StringFormatter {
    private StringFormatter() {
    }

    /** sb + the other pieces, as a string. */
    public static String format(StringBuilder sb, Object... parts) {
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
