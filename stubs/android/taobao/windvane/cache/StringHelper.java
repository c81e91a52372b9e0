// Stand-in for the project's string check imported as android.taobao.windvane.cache.StringHelper.
package android.taobao.windvane.cache;

public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
