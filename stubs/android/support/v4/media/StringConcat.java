// Stand-in for the project's string helper imported as android.support.v4.media.StringConcat.
package android.support.v4.media;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
