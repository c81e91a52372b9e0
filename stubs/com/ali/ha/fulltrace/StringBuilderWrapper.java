// Stand-in for the project's helper imported as com.ali.ha.fulltrace.StringBuilderWrapper: a StringBuilder
// started with the given text.
package com.ali.ha.fulltrace;

public final class StringBuilderWrapper {
    private StringBuilderWrapper() {
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first == null ? "null" : first);
    }
}
