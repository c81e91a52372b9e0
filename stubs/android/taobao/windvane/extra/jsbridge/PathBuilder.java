// Stand-in for the project's helper imported as android.taobao.windvane.extra.jsbridge.PathBuilder.
package android.taobao.windvane.extra.jsbridge;

public final class PathBuilder {
    private PathBuilder() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
