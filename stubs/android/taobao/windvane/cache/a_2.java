// Stand-in for the project's small builder helper imported under android.taobao.windvane.cache.a_2.
package android.taobao.windvane.cache;

public final class a_2 {
    private a_2() {
    }

    /** sb + a + b, as a string. */
    public static String d(StringBuilder sb, Object a, Object b) {
        sb.append(a).append(b);
        return sb.toString();
    }
}
