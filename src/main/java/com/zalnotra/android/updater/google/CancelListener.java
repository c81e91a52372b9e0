/*
 * Runs whenever the dialog is cancelled, from the cancel button or the back key. It removes the
 * pending timeout and reports true to the restart callback, if one is set.
 */
package com.zalnotra.android.updater.google;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final UpdateRestartDialog dialog;

    @Override public final void onCancel(DialogInterface dialogInterface) {
        UpdateRestartDialog.cancelTimeout(dialog);
        if (dialog.callback != null) {
            ((DownloadStateListener.RestartCallback) dialog.callback).onResult(true);
        }
    }

    CancelListener(UpdateRestartDialog dialog) {
        this.dialog = dialog;
    }
}
