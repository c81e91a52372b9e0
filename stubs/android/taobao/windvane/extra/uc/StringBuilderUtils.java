// Stand-in for the project's string helper imported as android.taobao.windvane.extra.uc.StringBuilderUtils.
package android.taobao.windvane.extra.uc;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }
}
