package com.zalnotra.android;

import android.content.pm.PackageInfo;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;

/**
 * Fills the build's values into {@link Config} when Config is loaded (its static block calls
 * init by reflection): the application id and the version of the manifest the app was built with.
 * Config is first read in the Application's attachBaseContext, after LazGlobal.application is set.
 */
public class ConfigInit {
    static void init() throws Exception {
        PackageInfo info = LazGlobal.application.getPackageManager()
                .getPackageInfo(LazGlobal.application.getPackageName(), 0);
        Config.APPLICATION_ID = info.packageName;
        Config.VERSION_NAME = info.versionName;
        Config.VERSION_CODE = info.versionCode;
    }
}
