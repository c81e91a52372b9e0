/*
 * Click handler that dismisses its dialog and reports the tap as an accept via
 * AuthDialogs.dismissDialog.
 */
package com.alvavia.android.login.widget;

import android.app.Dialog;
import android.view.View;

public final class DialogConfirmTapListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AuthDialogs.DialogResultCallback callback;

    public DialogConfirmTapListener(Dialog dialog, AuthDialogs.DialogResultCallback dialogResultCallback) {
        this.dialog = dialog;
        this.callback = dialogResultCallback;
    }

    @Override
    public final void onClick(View view) {
        // false means not cancelled, so onAccept runs after the dialog is closed.
        AuthDialogs.dismissDialog(this.dialog, this.callback, false);
    }
}
