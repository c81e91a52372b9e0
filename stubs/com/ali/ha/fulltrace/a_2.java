// Stand-in for the project's small helper imported under com.ali.ha.fulltrace.a_2: starts a
// StringBuilder from a first piece, and sends a built UT hit to the default tracker.
package com.ali.ha.fulltrace;

import com.ut.mini.UTAnalytics;

import java.util.Map;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(String first) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        return sb;
    }

    public static StringBuilder a(Object first) {
        return a(String.valueOf(first));
    }

    /** Sends a hit built by a UT hit builder (its build() map) through the default tracker. */
    public static void b(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }
}
