/*
 * When the exit popup dialog is dismissed, releases the owner's render instance and tracks a
 * dismiss event.
 */
package com.zalnotra.android.maintab.poplayer;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final ExitPopupManager owner;

    DismissListener(ExitPopupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        ExitPopupManager.releaseRenderInstance(owner);
        ExitPopupManager.trackEvent("dismiss", null);
    }
}
