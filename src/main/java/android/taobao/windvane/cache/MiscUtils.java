/*
 * Small UI and string helpers plus a static, swappable logger: setLogger stores the adapter that
 * logMessage forwards to, and logMessage does nothing until one is set.
 */
package android.taobao.windvane.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalnotra.android.search.searchframework.ApplicationHolder;
import com.taobao.monitor.adapter.logger.DataLoggerAdapter;
import com.taobao.monitor.impl.logger.DataLogger;

import java.util.Collection;

public final class MiscUtils {
    private static DataLogger logger;
    private static MiscUtils instance = null;

    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27, not 28.
     */
    public static int dpToPx(int dpValue) {
        return (int) (dpValue * ApplicationHolder.getApplication().getResources().getDisplayMetrics().density);
    }

    public static boolean equalsNullSafe(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        // The non-null argument is compared with the other one, so one null alone gives false and
        // two strings use equals.
        return (a != null ? a : b).equals(a == null ? a : b);
    }   

    public static synchronized MiscUtils getInstance() {
        if (instance == null) {
            instance = new MiscUtils();
        }
        return instance;
    }

    /**
     * Ids of 0 or below return null; inflating with no parent ignores the root's layout params.
     */
    public static View inflateView(int layoutId, Context context) {
        if (layoutId <= 0) {
            return null;
        }
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static boolean isBlankOrNullString(String value) {
        // Also true for the exact text "null", but not for " null ".
        return value == null || value.trim().length() == 0 || "null".equals(value);
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static void logMessage(String format, Object... args) {
        DataLogger current = logger;
        // Reading the field once into a local means a concurrent setLogger(null) cannot null it
        // between the check and the call.
        if (current != null) {
            ((DataLoggerAdapter) current).log(format, args);
        }
    }

    public static void setLogger(DataLoggerAdapter logger) {
        MiscUtils.logger = logger;
    }
}
