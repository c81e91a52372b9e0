// Stand-in for the project's helper imported as com.ali.ha.fulltrace.Messages: starts the builder
// of a log message from its prefix.
package com.ali.ha.fulltrace;

public final class Messages {
    private Messages() {
    }

    public static StringBuilder prefix(String prefix) {
        return new StringBuilder(prefix == null ? "" : prefix);
    }
}
