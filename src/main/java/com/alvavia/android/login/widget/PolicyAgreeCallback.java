/*
 * Agree-button handler of the policy dialog: it closes the LazDialog if still showing and then
 * reports onAgree to the held PolicyDialogCallback.
 */
package com.alvavia.android.login.widget;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

public final class PolicyAgreeCallback implements LazDialog.ButtonClickCallback {
    public final AuthDialogs.PolicyDialogCallback callback;

    public PolicyAgreeCallback(AuthDialogs.PolicyDialogCallback policyDialogCallback) {
        this.callback = policyDialogCallback;
    }

    @Override
    public final void onButtonClick(View view, LazDialog dialog) {
        AuthDialogs.PolicyDialogCallback policyDialogCallback = this.callback;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null callback leaves only the dismissal, and the report always comes after the dialog
        // is gone.
        if (policyDialogCallback != null) {
            policyDialogCallback.onAgree();
        }
    }
}
