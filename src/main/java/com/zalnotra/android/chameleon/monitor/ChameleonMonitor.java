package com.zalnotra.android.chameleon.monitor;

public class ChameleonMonitor {

    public static void commitDataParserException(java.lang.String p0) {
        android.util.Log.d("ChameleonMonitor", "commitDataParserException " + java.util.Arrays.deepToString(new Object[]{p0}));
    }

    public static java.lang.Object reportError(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
