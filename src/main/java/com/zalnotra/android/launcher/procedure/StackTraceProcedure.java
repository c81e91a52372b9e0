package com.zalnotra.android.launcher.procedure;

/**
 * The procedure of a process that is neither the main nor the channel process: such a process
 * runs no startup task groups.
 */
public final class StackTraceProcedure implements Procedure {
    @Override
    public String getProcedureName() {
        return "StackTraceProcedure";
    }

    /**
     * Empty on purpose: nothing starts in these processes.
     */
    @Override
    public void onCreate() {
    }
}
