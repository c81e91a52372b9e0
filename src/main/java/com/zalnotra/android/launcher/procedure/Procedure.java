/*
 * Contract for a startup procedure: a name plus an onCreate entry point.
 */
package com.zalnotra.android.launcher.procedure;

public interface Procedure {
    String getProcedureName();

    void onCreate();
}
