/*
 * Holds a debug switch read once at class load from the magnes.debug.mode system property, true
 * only for "true" in any letter case, plus the log hook that catch blocks across the package call.
 */
package lib.android.paypal.com.magnessdk.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DebugLog {
    public static final int logLevel = 0;
    private static boolean magnesSDKDebugMode = Boolean.valueOf(System.getProperty("magnes.debug.mode", Boolean.FALSE.toString())).booleanValue();

    @Retention(RetentionPolicy.SOURCE)
    @interface LogMarker {
    }

    public static void log(Class cls, Throwable throwable) {
        boolean debugMode = magnesSDKDebugMode;
        if (debugMode && debugMode) {
            throwable.getMessage();
        }
    }
}
