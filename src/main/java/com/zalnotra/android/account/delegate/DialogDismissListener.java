/*
 * Calls AccountDelegateV3.showHeaderTip for the delegate each time the dialog this listens to is
 * dismissed.
 */
package com.zalnotra.android.account.delegate;

import android.content.DialogInterface;

public final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {

    public final AccountDelegateV3 delegate;

    public DialogDismissListener(AccountDelegateV3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AccountDelegateV3.showHeaderTip(delegate);
    }
}
