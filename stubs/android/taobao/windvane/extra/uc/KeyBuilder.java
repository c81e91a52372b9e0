// Stand-in for the project's string helper imported as android.taobao.windvane.extra.uc.KeyBuilder.
package android.taobao.windvane.extra.uc;

public final class KeyBuilder {
    private KeyBuilder() {
    }

    /** A builder holding a then b, to append more to (its callers go on with append). */
    public static StringBuilder start(Object a, Object b) {
        return new StringBuilder().append(a).append(b);
    }
}
