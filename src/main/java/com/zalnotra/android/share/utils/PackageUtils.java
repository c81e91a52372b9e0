/*
 * Asks the package manager of the global application context for a package's info, and treats a
 * found package as installed; isInstalled and isPackageInstalled are plain aliases of
 * isAppInstalled.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalnotra.android.common.LazGlobal;

/** Whether an app is installed. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = LazGlobal.application;
        // Without an application context or a name there is nothing to look up, so the answer is
        // false rather than an exception.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static boolean isPackageInstalled(String packageName) {
        return isAppInstalled(packageName);
    }
}
