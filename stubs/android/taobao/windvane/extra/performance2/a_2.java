// Stand-in for the project's toString helper imported under android.taobao.windvane.extra.performance2.a_2:
// appends a field value, its closing quote and the next piece (or the closing brace) to a builder.
package android.taobao.windvane.extra.performance2;

public final class a_2 {
    private a_2() {
    }

    /** sb + value + quote + next. */
    public static void c(StringBuilder sb, Object value, char quote, String next) {
        sb.append(value).append(quote).append(next);
    }

    /** sb + value + quote + end, as a string. */
    public static String b(StringBuilder sb, Object value, char quote, char end) {
        sb.append(value).append(quote).append(end);
        return sb.toString();
    }

    /** sb + value + suffix, as a string. */
    public static String a(StringBuilder sb, Object value, String suffix) {
        sb.append(value).append(suffix);
        return sb.toString();
    }
}
