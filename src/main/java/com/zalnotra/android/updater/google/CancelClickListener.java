/*
 * Handles a tap on the dialog's cancel button by calling cancel(), which runs the dialog's cancel
 * listener; any exception is swallowed.
 */
package com.zalnotra.android.updater.google;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final UpdateRestartDialog dialog;

    @Override public void onClick(View view) {
        try {
            dialog.cancel();
        } catch (Throwable ignored) {
        }
    }

    CancelClickListener(UpdateRestartDialog dialog) {
        this.dialog = dialog;
    }
}
