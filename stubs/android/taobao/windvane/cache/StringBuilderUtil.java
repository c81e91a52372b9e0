// Stand-in for the project's builder helper imported as android.taobao.windvane.cache.StringBuilderUtil.
package android.taobao.windvane.cache;

public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    /** sb + a + b, as a string. */
    public static String appendAndBuild(StringBuilder sb, Object a, Object b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(StringBuilder sb, Object a, Object b) {
        return appendAndBuild(sb, a, b);
    }

    public static String appendPath(StringBuilder sb, Object dir, Object path) {
        return appendAndBuild(sb, dir, path);
    }
}
