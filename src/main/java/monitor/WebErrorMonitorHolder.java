package monitor;

import android.util.Log;

/**
 * Holds the monitor that web containers tell of their page load errors. Until one is set, errors
 * go to the system log.
 */
public final class WebErrorMonitorHolder {

    /** Told of a native load error of a web page. */
    public interface ErrorMonitor {
        void didOccurNativeError(String url, int errorCode, String description);
    }

    private static final ErrorMonitor LOG_MONITOR = new ErrorMonitor() {
        @Override
        public void didOccurNativeError(String url, int errorCode, String description) {
            Log.w("WebErrorMonitor", "native error " + errorCode + " (" + description + ") at " + url);
        }
    };

    /**
     * volatile, so a monitor set on one thread is seen by web containers on others.
     */
    private static volatile ErrorMonitor errorMonitor = LOG_MONITOR;

    private WebErrorMonitorHolder() {
    }

    public static ErrorMonitor getErrorMonitor() {
        return errorMonitor;
    }

    public static void setErrorMonitor(ErrorMonitor monitor) {
        // A null monitor restores the log monitor, so getErrorMonitor never returns null.
        errorMonitor = monitor != null ? monitor : LOG_MONITOR;
    }
}
