// Stand-in for the project's string helper imported as android.taobao.windvane.extra.uc.UcStringHelper.
package android.taobao.windvane.extra.uc;

public final class UcStringHelper {
    private UcStringHelper() {
    }

    /** a + b, the way Java's + does. */
    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
