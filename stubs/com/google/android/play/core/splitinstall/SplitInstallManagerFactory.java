// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallManagerFactory: hands out the local
// manager, which has no Play Store behind it.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        // Returns a manager that never installs, unlike the library's manager backed by the Play
        // Store.
        return new LocalSplitInstallManager(context);
    }
}
