// Stand-in for the project's helper imported as com.ali.ha.fulltrace.StringBuilderFactory: a StringBuilder
// started with the given text.
package com.ali.ha.fulltrace;

public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String first) {
        return new StringBuilder(first == null ? "null" : first);
    }
}
