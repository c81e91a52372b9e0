// Stand-in for the project's small builder helper imported under android.taobao.windvane.cache.f_2.
package android.taobao.windvane.cache;

public final class f_2 {
    private f_2() {
    }

    /** A builder started with the five pieces. */
    public static StringBuilder a(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
