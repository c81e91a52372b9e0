/*
 * Click handler that closes the given dialog and reports onCancel to the result callback through
 * AuthDialogs.dismissDialog.
 */
package com.alvavia.android.login.widget;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AuthDialogs.DialogResultCallback callback;

    public DialogCancelButtonListener(Dialog dialog, AuthDialogs.DialogResultCallback dialogResultCallback) {
        this.dialog = dialog;
        this.callback = dialogResultCallback;
    }

    @Override
    public final void onClick(View view) {
        // Passing true selects the cancel branch; a null callback only closes the dialog.
        AuthDialogs.dismissDialog(this.dialog, this.callback, true);
    }
}
