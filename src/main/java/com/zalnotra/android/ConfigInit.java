package com.zalnotra.android;

import android.content.pm.PackageInfo;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;

/**
 * Fills the build's values into {@link Config} when Config is loaded (its static block calls
 * init by reflection): the application id, the version of the manifest the app was built with and
 * the build's number (the version code).
 * Config is first read in the Application's attachBaseContext, after LazGlobal.application is set.
 */
public class ConfigInit {
    /**
     * A null LazGlobal.application throws here, so Config must not be read before it is set; a
     * missing package throws too.
     */
    static void init() throws Exception {
        PackageInfo info = LazGlobal.application.getPackageManager()
                .getPackageInfo(LazGlobal.application.getPackageName(), 0);
        Config.APPLICATION_ID = info.packageName;
        Config.VERSION_NAME = info.versionName;
        Config.VERSION_CODE = info.versionCode;
        // The build's number, as the start reports it ("mtlBuildNo" is the version code).
        Config.MTL_BUILD_ID = String.valueOf(info.versionCode);
    }
}
