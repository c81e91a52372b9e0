// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallHelper: no split is ever
// installed here, so there is no application info to refresh.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallHelper {

    private SplitInstallHelper() {
    }

    /**
     * Empty here; the library refreshes the app info once new splits are installed.
     */
    public static void updateAppInfo(Context context) {
    }
}
