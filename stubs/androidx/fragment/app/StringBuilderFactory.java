// Stand-in for the project's helper imported as androidx.fragment.app.StringBuilderFactory.
package androidx.fragment.app;

public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    /** A builder of that capacity started with the text. */
    public static StringBuilder create(int capacity, String first) {
        StringBuilder sb = new StringBuilder(Math.max(16, capacity));
        return sb.append(first);
    }
}
