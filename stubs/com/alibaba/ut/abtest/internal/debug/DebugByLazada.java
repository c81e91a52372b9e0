// Stand-in for the UT A/B test SDK's DebugByLazada: the white-list debug data kept in the app's
// SharedPreferences ("sp_laz_ab"), and the last white-list result applied.
package com.alibaba.ut.abtest.internal.debug;

import android.content.Context;

import com.alibaba.ut.abtest.internal.ABContext;

public class DebugByLazada {

    private static final String PREFS = "sp_laz_ab";
    private static final String KEY = "ab_whitelist_data";
    private static volatile String sWhiteListResult;

    /** The stored white-list data, or null when none is stored or no context is known yet. */
    public static String getDataFromSP() {
        Context context = ABContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void setWhiteListResult(String result) {
        sWhiteListResult = result;
    }

    public static String getWhiteListResult() {
        return sWhiteListResult;
    }
}
