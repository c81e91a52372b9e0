package com.alvavia.android.login.user.activity;

import com.zalnotra.android.design.dialog.LazDialog;

/**
 * Close icon of the sign-up retain dialog: hands the click back to the activity.
 */
final class LoginDialogCloseDelegate implements LazDialog.OnCloseClickListener {
    private final LoginActivity activity;

    /**
     * The activity is kept for as long as the dialog keeps this listener.
     */
    LoginDialogCloseDelegate(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Only forwards the dialog to the activity's static handler.
     */
    @Override
    public void onClose(LazDialog dialog) {
        LoginActivity.handleCloseClick(activity, dialog);
    }
}
