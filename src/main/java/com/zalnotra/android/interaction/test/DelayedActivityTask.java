package com.zalnotra.android.interaction.test;

/**
 * Closes the test screen while its popup or dialog is still showing (as the inline task of
 * button5 does), to check the popup survives its activity.
 */
final class DelayedActivityTask implements Runnable {
    /**
     * A strong reference: the activity is held until this task runs or is removed.
     */
    private final TestMissionActivity activity;

    DelayedActivityTask(TestMissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
