// Stand-in for the project's string check imported as android.taobao.windvane.cache.StringUtils.
package android.taobao.windvane.cache;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
