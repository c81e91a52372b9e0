/*
 * This report only logs the activity, name and map together at debug level.
 */
package com.zalnotra.android.provider.report;

public class ReportHelper {

    public static void report(androidx.fragment.app.FragmentActivity p0, java.lang.String p1, java.util.Map p2) {
        android.util.Log.d("ReportHelper", "report " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2}));
    }
}
