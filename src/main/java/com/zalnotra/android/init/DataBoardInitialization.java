package com.zalnotra.android.init;

import android.app.Application;

import com.zalnotra.android.utils.ReflectUtils;

/**
 * Starts the test-build data board (a debug overlay of tracking data) by reflection, so this
 * compiles and runs whether or not the tool is in the build; without it nothing happens.
 */
public class DataBoardInitialization {
    static final String DATA_BOARD_CLASS = "com.zalnotra.android.databoard.DataBoard";

    public static boolean init(Application app) {
        try {
            ReflectUtils.ReflectClass clazz = ReflectUtils.forName(DATA_BOARD_CLASS);
            // Invoked with a null receiver, so init must be static and take an Application. Any
            // failure, including a missing class, gives false.
            clazz.getMethod("init", Application.class).invoke(null, app);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
