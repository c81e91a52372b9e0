/*
 * Loads the disguiser class by name through reflection and calls its static-style init with the
 * application, logging before and after.
 */
package com.zalnotra.android.init;

import android.app.Application;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.utils.ReflectUtils;

public class LazDisguiserInitialization {
    public static boolean init(Application app) {
        try {
            AppLogger.log("lazada", "initDisguiser start");
            ReflectUtils.ReflectClass clazz = ReflectUtils.forName("com.tmall.wireless.disguiser.TMDisguiser");
            clazz.getMethod("init", Application.class).invoke(clazz, app);
            AppLogger.log("lazada", "initDisguiser end");
        } catch (Exception e) {
        }
        // Returns false on every path, so callers cannot use the result to tell success from
        // failure.
        return false;
    }
}
