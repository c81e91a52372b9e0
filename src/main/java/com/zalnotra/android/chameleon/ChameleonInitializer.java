/*
 * Start-up hook that only hands the Application to ChameleonDimens.init and keeps no state itself.
 */
package com.zalnotra.android.chameleon;

public class ChameleonInitializer {

    /** Reads the display density of the application that Chameleon's widget dimensions use. */
    public static void init(android.app.Application application) {
        ChameleonDimens.init(application);
    }
}
