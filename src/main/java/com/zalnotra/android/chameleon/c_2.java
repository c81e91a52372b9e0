package com.zalnotra.android.chameleon;

public class c_2 {

    /** Whether a dynamic feature is installed (the same check as ChameleonDimens.isFeatureInstalled). */
    public static boolean R(java.lang.String p0) {
        return ChameleonDimens.isFeatureInstalled(p0);
    }

    // Monitor points of the message SDK under their shrunk names, written through ChameleonDimens.

    /** A success of the point. */
    public static void A(String point) {
        ChameleonDimens.commitSuccess(point);
    }

    /** A failure of the point. */
    public static void x(String point, String errorCode, String errorMsg) {
        ChameleonDimens.commitFail(point, errorCode, errorMsg);
    }

    /** A failure of the point with its argument. */
    public static void y(String point, String arg, String errorCode, String errorMsg) {
        // The argument is joined to the message with ";", e.g. arg "a" and message "m" give "a;m",
        // and a null arg gives "null;m".
        ChameleonDimens.commitFail(point, errorCode, arg + ";" + errorMsg);
    }

    /** A value of the point (an abnormal link: a message). */
    public static void w(String point, String value) {
        ChameleonDimens.commitValue(point, value);
    }

    /** A stat of the point with its dimensions and measures. */
    public static void z(String point, java.util.Map<?, ?> dimensions, java.util.Map<?, ?> measures) {
        ChameleonDimens.commitStat(point, dimensions, measures);
    }

    /** Makes the Chameleon dimensions ready (display density) before a page renders a template. */
    public static void b0() {
        // This reads the density of the application held by LazGlobal.
        ChameleonDimens.prepare();
    }
}
