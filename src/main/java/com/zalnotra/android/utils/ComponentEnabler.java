/*
 * Enables or disables one of the app's own manifest components at runtime without killing the app;
 * any failure is silently ignored.
 */
package com.zalnotra.android.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class ComponentEnabler {

    public static void setComponentEnabled(Application context, Class<?> cls, boolean enable) {
        PackageManager pm;
        ComponentName cn;

        try {
            pm = context.getPackageManager();
            cn = new ComponentName(context, cls);

            if (enable) {
                // DONT_KILL_APP keeps the running process alive when the component state changes.
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } else {
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }

        } catch (Throwable t) {
        }
    }

}
