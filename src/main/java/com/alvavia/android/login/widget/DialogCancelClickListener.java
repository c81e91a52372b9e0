/*
 * Click handler that dismisses the given dialog and then reports a cancel through
 * AuthDialogs.dismissDialog.
 */
package com.alvavia.android.login.widget;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AuthDialogs.DialogResultCallback callback;

    public DialogCancelClickListener(Dialog dialog, AuthDialogs.DialogResultCallback dialogResultCallback) {
        this.dialog = dialog;
        this.callback = dialogResultCallback;
    }

    @Override
    public final void onClick(View view) {
        // true routes to onCancel; when the callback is null the dialog is just closed.
        AuthDialogs.dismissDialog(this.dialog, this.callback, true);
    }
}
