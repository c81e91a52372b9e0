package com.zalnotra.android.interaction.test;

import com.zalnotra.android.interaction.shake.ui.mission.MissionDialog;

/**
 * Dismisses the sample mission dialog; a failure (window already gone) is ignored.
 */
final class DismissMissionDialogTask implements Runnable {
    /**
     * The dialog is held until this task runs or is removed from its handler.
     */
    private final MissionDialog dialog;

    DismissMissionDialogTask(MissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Any exception from dismiss is swallowed here, so a late run never crashes.
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
