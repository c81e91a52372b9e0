// Stand-in for the project's helper imported as com.ali.ha.fulltrace.StringBuilderUtil: a StringBuilder
// started with the given text.
package com.ali.ha.fulltrace;

public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static StringBuilder builder(String first) {
        return new StringBuilder(first == null ? "null" : first);
    }
}
