package com.zalnotra.android.chameleon;

public class LazChameleonMonitor {

    public static boolean isSwitchOn(java.lang.String p0) {
        return false;
    }
}
