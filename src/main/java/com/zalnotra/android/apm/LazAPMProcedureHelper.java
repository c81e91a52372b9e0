package com.zalnotra.android.apm;

public class LazAPMProcedureHelper {

    public static void addProcedureEvent(long p0, java.lang.String p1, java.lang.String p2) {

    }
}
