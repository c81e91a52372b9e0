/*
 * Positive-button handler for the SSL error dialog: it reports onContinue to the callback, then
 * dismisses the dialog.
 */
package com.zalnotra.android.rocket.util;

import android.content.DialogInterface;

import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;

final class ContinueClickListener implements DialogInterface.OnClickListener {
    final SslDecisionCallback listener;

    ContinueClickListener(SslDecisionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null callback leaves the dialog open and unanswered.
        if (listener == null) {
            return;
        }
        listener.onContinue();
        dialog.cancel();
    }
}
