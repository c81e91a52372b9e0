// Stand-in for the project's helper imported as androidx.appcompat.graphics.drawable.ProgressLogger:
// logs a built message followed by a value under a tag.
package androidx.appcompat.graphics.drawable;

import android.util.Log;

public final class ProgressLogger {
    private ProgressLogger() {
    }

    /** Logs label + value under tag. */
    public static void log(Object label, Object value, String tag) {
        Log.i(tag, String.valueOf(label) + value);
    }
}
