/*
 * Writes each monitor commit to the Android debug log under the tag "MonitorUtil", as the method's
 * name followed by all its arguments rendered by Arrays.deepToString, so null arguments appear as
 * "null" and maps print their entries.
 */
package com.zalnotra.android.chameleon;

public class MonitorUtil {

    public static void commitFail(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
        android.util.Log.d("MonitorUtil", "commitFail " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2, p3}));
    }

    public static void commitStat(java.lang.String p0, java.util.Map p1, java.util.Map p2) {
        android.util.Log.d("MonitorUtil", "commitStat " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2}));
    }

    public static void commitSuccess(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("MonitorUtil", "commitSuccess " + java.util.Arrays.deepToString(new Object[]{p0, p1}));
    }
}
