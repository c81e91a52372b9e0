/*
 * The density is a volatile static that starts from the system display and changes only when
 * init(Object) gets a Context whose density is positive; each of the other init-style methods
 * calls it. dpToPx and getPlaceholderHeight scale by that stored density, while the get... sizes
 * use the given context's own metrics and fall back to dpToPx on null. All the feature aliases
 * read one set of features marked uninstalled, so they always agree. Every monitor and tracking
 * method except reportError writes one debug log line through point; reportError writes a warning.
 */
package com.zalnotra.android.chameleon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.zalnotra.android.provider.login.LoginHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chameleon's shared helpers: the dimensions of its widgets (in pixels, from the display density
 * read at init), whether a feature module is installed (every module is part of this build unless
 * marked otherwise), the login state, number parsing, and the monitor and tracking points, which
 * are written to the log (tag "ChameleonMonitor").
 */
public final class ChameleonDimens {
    private static final String TAG = "ChameleonMonitor";
    /**
     * Starts at the system density, so conversions work before any init call.
     */
    private static volatile float density = Resources.getSystem().getDisplayMetrics().density;
    private static volatile boolean debugMode;
    /**
     * Holds only features marked not installed, so while it is empty every non-null name counts as
     * installed.
     */
    private static final Set<String> UNINSTALLED = ConcurrentHashMap.newKeySet();
    /**
     * Keyed by appId: reportSessionStart stores the start time in milliseconds and
     * reportSessionDuration removes the entry.
     */
    private static final Map<String, Long> SESSION_STARTS = new ConcurrentHashMap<>();

    public ChameleonDimens() {
    }

    // ---- init ----

    /** Reads the display density of the context (of the system when none is given). */
    public static void init(Object context) {
        // Arguments that are not a Context, null included, leave the density as it was.
        if (context instanceof Context) {
            DisplayMetrics dm = ((Context) context).getResources().getDisplayMetrics();
            // A zero or negative density is ignored, so conversions never scale to zero.
            if (dm != null && dm.density > 0) {
                density = dm.density;
            }
        }
    }

    public static void init() {
        // If the global application object is null or not a Context, nothing changes.
        init(com.zalnotra.android.common.LazGlobal.application);
    }

    public static void initialize() {
        init();
    }

    public static void prepare(Context context) {
        init(context);
    }

    public static void prepare() {
        init();
    }

    public static void initActivity(Object activity) {
        init(activity);
    }

    public static void initDimens(Object activity) {
        init(activity);
    }

    public static void applyDimens(Object activity) {
        init(activity);
    }

    public static void adaptActivity(Object activity) {
        init(activity);
    }

    /** Lays the activity's window out edge to edge behind a transparent status bar. */
    public static void applyWindowStyle(Object activity) {
        init(activity);
        // Only an Activity with a window gets the transparent status bar; the density update above
        // runs for any Context.
        if (activity instanceof Activity && ((Activity) activity).getWindow() != null) {
            ((Activity) activity).getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /** The display metrics follow the language change of the context's configuration. */
    public static void refreshLanguage(Context context) {
        // Only the density is read again, from the context's current metrics.
        init(context);
    }

    public static void fixLocalLang(Context context) {
        init(context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    // ---- dimensions ----

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 12 dp at density 2.75 is 33.0 and gives
        // 33, while 1 dp is 2.75 and gives 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /**
     * Works on a copy of the system metrics with the stored density swapped in, so the system
     * object itself is never changed.
     */
    private static DisplayMetrics metrics() {
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(Resources.getSystem().getDisplayMetrics());
        dm.density = density;
        return dm;
    }

    /**
     * With a context its own metrics are used, so the result can differ from dpToPx when that
     * context's density differs from the stored one.
     */
    private static int dp(Context context, float dp) {
        if (context != null) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()) + 0.5f);
        }
        return dpToPx(dp);
    }

    public static int getBadgePadding(Context context) {
        return dp(context, 4);
    }

    public static int getBadgeIconWidth(Context context) {
        return dp(context, 12);
    }

    public static int getBadgeIconHeight(Context context) {
        return dp(context, 12);
    }

    public static int getVoucherPaddingStart(Context context) {
        return dp(context, 6);
    }

    public static int getVoucherIconWidth(Context context) {
        return dp(context, 12);
    }

    public static int getSmallMargin(Context context) {
        return dp(context, 4);
    }

    public static int getItemMargin(Context context) {
        return dp(context, 9);
    }

    public static int getFeedbackItemMargin(Context context) {
        return dp(context, 12);
    }

    public static int getItemMarginBottom(Context context) {
        return dp(context, 8);
    }

    public static int getPriceReservedWidth(Context context) {
        return dp(context, 60);
    }

    public static int getTagIconPadding(Context context) {
        return dp(context, 2);
    }

    public static int getTagIconSize(Context context) {
        return dp(context, 12);
    }

    public static int getCornerRadius(Context context) {
        return dp(context, 4);
    }

    public static int getContentPaddingStart(Context context) {
        return dp(context, 12);
    }

    public static int getContentPaddingEnd(Context context) {
        return dp(context, 12);
    }

    /** The height of the placeholder shown before a template is rendered. */
    public static int getPlaceholderHeight() {
        // Uses the stored density, not a context: 48 dp at density 3 gives 144 px.
        return dpToPx(48);
    }

    // ---- feature modules ----

    /** Marks a feature module as (not) installed; all are installed by default. */
    public static void setFeatureInstalled(String feature, boolean installed) {
        // A null name is ignored; isFeatureInstalled reports null as not installed in any case.
        if (feature == null) {
            return;
        }
        if (installed) {
            UNINSTALLED.remove(feature);
        } else {
            UNINSTALLED.add(feature);
        }
    }

    public static boolean isFeatureInstalled(String feature) {
        return feature != null && !UNINSTALLED.contains(feature);
    }

    public static boolean isModuleInstalled(String feature) {
        return isFeatureInstalled(feature);
    }

    public static boolean isModuleReady(String feature) {
        return isFeatureInstalled(feature);
    }

    public static boolean isInstalled(String feature) {
        return isFeatureInstalled(feature);
    }

    public static boolean isDynamicFeatureAvailable(String feature) {
        return isFeatureInstalled(feature);
    }

    public static boolean isFeatureEnabled(String feature) {
        return isFeatureInstalled(feature);
    }

    public static boolean isSwitchOn(String feature) {
        return isFeatureInstalled(feature);
    }

    public static boolean isEnabled(String feature) {
        return isFeatureInstalled(feature);
    }

    /** Whether the signed-in features are on: the user is signed in. */
    public static boolean isEnabled() {
        // Unlike isEnabled(String), this overload ignores features and follows the sign-in state
        // only.
        return isLoggedIn();
    }

    // ---- login ----

    public static boolean isLoggedIn() {
        try {
            return LoginHelper.isLoggedIn();
        } catch (RuntimeException e) {
            // A RuntimeException from the login lookup counts as signed out, which also makes
            // isForceLogin true.
            return false;
        }
    }

    /** Whether the page must ask for sign-in first: when the user is not signed in. */
    public static boolean isForceLogin() {
        return !isLoggedIn();
    }

    // ---- numbers ----

    public static boolean isNumericString(String s) {
        // After trimming, accepts an optional sign, digits, an optional fraction and an optional
        // exponent: "-1.5e3" passes, while ".5" and "1." do not.
        return s != null && s.trim().matches("[-+]?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");
    }

    public static double parseDoubleString(String s) {
        try {
            // Null and unparsable text both give 0; Double.parseDouble also takes text that
            // isNumericString rejects, such as ".5", which gives 0.5.
            return s == null ? 0d : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static boolean isNumberType(Object o) {
        return o instanceof Number;
    }

    public static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        // Anything else goes through String.valueOf, so Boolean true becomes "true" and then 0.
        return o == null ? 0d : parseDoubleString(String.valueOf(o));
    }

    // ---- monitor and tracking points ----

    private static void point(String name, Object... values) {
        // deepToString prints nested arrays and nulls, e.g. point("success", "load") logs "success
        // [load]".
        Log.d(TAG, name + " " + Arrays.deepToString(values));
    }

    public static void registerMonitorPoint(Object dimensions, Object measures, String point) {
        // The point name is logged before the dimensions and measures, unlike the argument order.
        point("register", point, dimensions, measures);
    }

    public static void registerMetrics(Object dimensions, Object measures, String point) {
        registerMonitorPoint(dimensions, measures, point);
    }

    public static void commitSuccess(String point) {
        point("success", point);
    }

    public static void commitFail(String point, String errorCode, String errorMsg) {
        point("fail", point, errorCode, errorMsg);
    }

    public static void commitAlarmSuccess(String module, String point) {
        point("alarm.success", module, point);
    }

    public static void commitAlarmFail(String module, String point, String errorCode, String errorMsg) {
        point("alarm.fail", module, point, errorCode, errorMsg);
    }

    public static void alarmSuccess(String point) {
        point("alarm.success", point);
    }

    public static void alarmFail(String point, String errorCode, String errorMsg) {
        point("alarm.fail", point, errorCode, errorMsg);
    }

    public static void commitStat(String point, Map<?, ?> dimensions, Map<?, ?> measures) {
        point("stat", point, dimensions, measures);
    }

    public static void commitPoint(String point, Map<?, ?> dimensions, Map<?, ?> measures) {
        point("point", point, dimensions, measures);
    }

    public static void commitValue(String point, String value) {
        point("value", point, value);
    }

    public static void reportError(String stage, String message) {
        // Warning level, unlike the debug-level lines written by point.
        Log.w(TAG, "error " + stage + ": " + message);
    }

    public static void trackShow(String appId, String appName, Object content) {
        point("show", appId, appName, content);
    }

    public static void trackClick(String appId, String appName, String redirectUri, Object errorCode, Object result) {
        point("click", appId, appName, redirectUri, errorCode, result);
    }

    public static void trackSlideClose(String appId, String appName, Object content) {
        point("slideClose", appId, appName, content);
    }

    public static void reportSessionStart(String appId, String appName, String errorMessage, boolean success) {
        if (appId != null) {
            // A null appId is still logged but not recorded.
            SESSION_STARTS.put(appId, System.currentTimeMillis());
        }
        point("sessionStart", appId, appName, errorMessage, success);
    }

    public static void reportSessionDuration(long seconds, String appId, String appName) {
        if (appId != null) {
            // Removes any stored start for this appId; the duration logged is the one passed in,
            // not one computed from the stored start.
            SESSION_STARTS.remove(appId);
        }
        point("sessionDuration", seconds, appId, appName);
    }
}
