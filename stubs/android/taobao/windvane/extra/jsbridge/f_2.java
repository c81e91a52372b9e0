// Stand-in for the project's small builder helper imported under android.taobao.windvane.extra.jsbridge.f_2.
package android.taobao.windvane.extra.jsbridge;

public final class f_2 {
    private f_2() {
    }

    /** Appends a, b, c to sb. */
    public static void d(StringBuilder sb, Object a, Object b, Object c) {
        sb.append(a).append(b).append(c);
    }

    /** sb + value + end, as a string. */
    public static String c(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    /** sb + value + suffix, as a string. */
    public static String b(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
