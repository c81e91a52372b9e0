// Stand-in for the project's toString helper imported as
// android.taobao.windvane.extra.performance2.StringAppendUtils (same work as a_2 there).
package android.taobao.windvane.extra.performance2;

public final class StringAppendUtils {
    private StringAppendUtils() {
    }

    public static void appendField(StringBuilder sb, Object value, char quote, String next) {
        sb.append(value).append(quote).append(next);
    }

    public static void appendAll(StringBuilder sb, Object value, char quote, String next) {
        appendField(sb, value, quote, next);
    }

    public static String appendLastField(StringBuilder sb, Object value, char quote, char end) {
        sb.append(value).append(quote).append(end);
        return sb.toString();
    }

    public static String appendLast(StringBuilder sb, Object value, char quote, char end) {
        return appendLastField(sb, value, quote, end);
    }
}
