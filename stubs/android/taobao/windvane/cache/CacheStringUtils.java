// Stand-in for the project's string check imported as android.taobao.windvane.cache.CacheStringUtils.
package android.taobao.windvane.cache;

public final class CacheStringUtils {
    private CacheStringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
