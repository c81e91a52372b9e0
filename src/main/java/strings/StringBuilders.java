package strings;

/** Builders started with given parts. */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A new StringBuilder holding the given parts, in order. */
    public static StringBuilder of(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // append(Object) writes a null part as "null".
            builder.append(part);
        }
        return builder;
    }
}
