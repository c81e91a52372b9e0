// Stand-in for the project's log helper imported as androidx.fragment.app.FragmentLogger.
package androidx.fragment.app;

import android.util.Log;

public final class FragmentLogger {
    private FragmentLogger() {
    }

    /** Logs the started message plus the exception's message as an error. */
    public static void logError(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e == null ? "null" : e.getMessage()).toString(), e);
    }
}
