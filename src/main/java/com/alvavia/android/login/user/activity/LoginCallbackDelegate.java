package com.alvavia.android.login.user.activity;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

/**
 * "Continue registration" button of the sign-up retain dialog: hands the click back to the
 * activity.
 */
final class LoginCallbackDelegate implements LazDialog.ButtonClickCallback {
    private final LoginActivity activity;

    /**
     * The activity is kept for as long as the dialog keeps this callback.
     */
    LoginCallbackDelegate(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Only forwards the pressed view and the dialog to the activity's static handler.
     */
    @Override
    public void onButtonClick(View view, LazDialog dialog) {
        LoginActivity.handleContinueClick(activity, view, dialog);
    }
}
