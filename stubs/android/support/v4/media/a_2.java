// Stand-in for the project's small builder helper imported under android.support.v4.media.a_2.
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    /** Appends (now - start) and a suffix to sb. */
    public static void c(long now, long start, StringBuilder sb, String suffix) {
        sb.append(now - start).append(suffix);
    }

    /** Appends value + text to sb and answers index + step. */
    public static int a(StringBuilder sb, Object value, String text, int index, int step) {
        sb.append(value).append(text);
        return index + step;
    }
}
