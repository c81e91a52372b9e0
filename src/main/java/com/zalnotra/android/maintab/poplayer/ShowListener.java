/*
 * Tracks a show event each time the exit popup dialog it is attached to is shown.
 */
package com.zalnotra.android.maintab.poplayer;

import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener {
    ShowListener() {
    }

    @Override
    public void onShow(DialogInterface arg0) {
        ExitPopupManager.trackEvent("show", null);
    }
}
