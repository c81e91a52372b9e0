package com.alvavia.android.login.widget;

import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsActivity;

/**
 * Agreement dialogs of the one-tap sign-in page: the terms and privacy agreement shown before a
 * phone verification, and the one shown before a social account login. Both are the dialogs of
 * {@link AuthDialogs}, with callbacks named for the sign-in page.
 */
public final class AgreementDialogHelper {

    private AgreementDialogHelper() {
    }

    /** Shows the terms and privacy agreement; the answer goes back through the callback. */
    public static void showAgreementDialog(AbsActivity activity, AgreementCallback callback) {
        // No dialog is shown for a missing or finishing activity, and the callback then never gets
        // an answer.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AuthDialogs.showPolicyDialog(activity, callback);
    }

    /** Shows the agreement for logging in with a social account. */
    public static void showSocialAgreementDialog(AbsActivity activity, SocialAccount account,
            SocialAgreementCallback callback) {
        // Same rule as above: a missing or finishing activity gets no dialog and no answer.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AuthDialogs.showSocialLoginDialog(activity, account, callback);
    }

    /**
     * Adds nothing to the AuthDialogs callback; it only gives the callback a sign-in page name.
     */
    public interface AgreementCallback extends AuthDialogs.PolicyDialogCallback {
    }

    public interface SocialAgreementCallback extends AuthDialogs.SocialLoginCallback {
    }
}
