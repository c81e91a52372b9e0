package com.alvavia.android.login.user.activity;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

/**
 * Left button ("continue registration") of the sign-up retain dialog on the one-page login.
 */
final class OmLoginCallbackDelegate implements LazDialog.ButtonClickCallback {
    private final OmLoginActivity activity;

    /**
     * The activity is kept for as long as the dialog keeps this callback.
     */
    OmLoginCallbackDelegate(OmLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Only forwards the pressed view and the dialog to the activity's static handler.
     */
    @Override
    public void onButtonClick(View view, LazDialog dialog) {
        OmLoginActivity.onRetainDialogContinue(activity, view, dialog);
    }
}
