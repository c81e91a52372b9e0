/*
 * Static entry point to SpeedSwitchManager. initialize pushes tracking properties, sets the A/B
 * test key and hands both APM listeners to e_2; those listeners later call activateAbTest.
 * isSwitchOn and getDataTrackId read the manager's shared static config, and setDefaultSwitches
 * supplies fallback switch names.
 */
package com.taobao.android.alispeed;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.application.common.e_2;

import java.util.HashSet;

public final class SpeedSwitchFacade {

    public static String getDataTrackId(Application application) {
        return SpeedSwitchManager.getDataTrack(application);
    }

    public static void setDefaultSwitches(HashSet switches) {
        // A null or empty set clears the defaults, so names missing from the stored map then
        // resolve to false.
        if (switches != null && switches.size() != 0) {
            SpeedSwitchManager.defaultSwitches = new HashSet(switches);
            SpeedSwitchManager.defaultSwitches.toString();
        } else {
            SpeedSwitchManager.defaultSwitches = null;
        }
    }

    public static boolean isSwitchOn(Application application, String bizName) {
        boolean switchOn = false;
        // Any Throwable from the manager is swallowed and reported as false.
        try {
            switchOn = SpeedSwitchManager.isSwitchOn(application, bizName);
        } catch (Throwable e) {
        }
        return switchOn;
    }

    public static void initialize(Application application) {
        try {
            SpeedSwitchManager.updateTrackProperties(application);

            if (TextUtils.isEmpty("lazadaspeed")) {
                return;
            }
            SpeedSwitchManager.abTestKey = "lazadaspeed";
            e_2.c(new ApmStageListener(application));
            e_2.b(new ApmEventListener(application));

        } catch (Throwable e) {

        }
    }
}
