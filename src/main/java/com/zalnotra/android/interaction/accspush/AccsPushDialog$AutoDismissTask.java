package com.zalnotra.android.interaction.accspush;

final class AutoDismissTask implements Runnable {

    final AccsPushDialog dialog;

    AutoDismissTask(AccsPushDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Tracks auto-dismiss only if this task actually closed the dialog.
        if (dialog.dismissSafely()) {
            if (dialog.accsPushListener != null) {
                dialog.accsPushListener.onActionAutoDismiss(dialog.trackPageName);
            }
        }
    }
}
