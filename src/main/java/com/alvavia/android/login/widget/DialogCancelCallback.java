/*
 * Reject-button handler for the social login dialog: it dismisses the LazDialog if still showing,
 * then tells the SocialLoginCallback that the user cancelled.
 */
package com.alvavia.android.login.widget;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

public final class DialogCancelCallback implements LazDialog.ButtonClickCallback {
    public final Object target;
    public final Object payload;

    public DialogCancelCallback(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onButtonClick(View view, LazDialog dialog) {
        // target must be a SocialLoginCallback or null, or this cast throws.
        AuthDialogs.SocialLoginCallback callback = (AuthDialogs.SocialLoginCallback) this.target;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
