// Stand-in for the project's string helper imported as android.taobao.windvane.extra.uc.KeyBuilder.
package android.taobao.windvane.extra.uc;

public final class KeyBuilder {
    private KeyBuilder() {
    }

    /** a + b, the way Java's + does. */
    public static String start(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
