// Stand-in for the project's string helper imported as android.taobao.windvane.extra.uc.StringBuilderUtils.
package android.taobao.windvane.extra.uc;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** A builder holding a + b, for callers that append more. */
    public static StringBuilder concat(Object a, Object b) {
        return new StringBuilder().append(a).append(b);
    }
}
