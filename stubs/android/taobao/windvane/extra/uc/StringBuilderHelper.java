// Stand-in for the project's string helper imported as android.taobao.windvane.extra.uc.StringBuilderHelper.
package android.taobao.windvane.extra.uc;

public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    /** a + b, the way Java's + does. */
    public static String builderOf(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
