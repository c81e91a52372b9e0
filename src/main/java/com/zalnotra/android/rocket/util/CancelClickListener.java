/*
 * Negative-button handler for the SSL error dialog: it tells the callback the user cancelled,
 * dismisses the dialog and, when the context is an Activity, finishes that Activity.
 */
package com.zalnotra.android.rocket.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final SslDecisionCallback listener;
    final Context context;

    CancelClickListener(SslDecisionCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no callback the click does nothing, so the dialog, which cannot be cancelled, stays
        // open.
        if (listener == null) {
            return;
        }
        listener.onCancel();
        dialog.cancel();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
