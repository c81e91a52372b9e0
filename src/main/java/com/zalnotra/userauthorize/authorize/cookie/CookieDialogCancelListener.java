/*
 * Cancel listener for the consent sheet that shows the owner's accept-cookies toast each time the
 * dialog is cancelled.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.content.DialogInterface;

public final class CookieDialogCancelListener implements DialogInterface.OnCancelListener {
    public final CookieChooseDialog owner;

    public CookieDialogCancelListener(CookieChooseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface it) {
        CookieChooseDialog.showAcceptToast(owner);
    }
}
