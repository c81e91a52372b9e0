/*
 * Writes the three arguments of each record call to the Android debug log under the tag
 * WeexCacheHelper.
 */
package com.zalnotra.android;

public class WeexCacheHelper {

    public static void record(java.lang.String p0, java.lang.String p1, boolean p2) {
        android.util.Log.d("WeexCacheHelper", "record " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2}));
    }
}
