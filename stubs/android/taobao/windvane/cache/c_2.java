// Stand-in for the project's small string helper imported under android.taobao.windvane.cache.c_2.
package android.taobao.windvane.cache;

public final class c_2 {
    private c_2() {
    }

    /** A builder started with a + b + c. */
    public static StringBuilder b(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String a(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }
}
