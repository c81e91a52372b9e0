// Stand-in for the project's toString helper imported as
// androidx.appcompat.graphics.drawable.StringBuilderUtils.
package androidx.appcompat.graphics.drawable;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** sb + value + end, as a string. */
    public static String appendAndBuild(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }
}
