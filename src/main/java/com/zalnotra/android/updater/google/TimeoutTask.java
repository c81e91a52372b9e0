package com.zalnotra.android.updater.google;

// Closes the dialog when the user has not answered in time
final class TimeoutTask implements Runnable {

    final UpdateRestartDialog dialog;

    /**
     * dismiss() does not trigger CancelListener, so a timeout reports onResult(false) itself,
     * which sets it apart from a user cancel.
     */
    @Override public final void run() {
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
        }
        if (dialog.callback != null) {
            ((DownloadStateListener.RestartCallback) dialog.callback).onResult(false);
        }
    }

    TimeoutTask(UpdateRestartDialog dialog) {
        this.dialog = dialog;
    }
}
