/*
 * Builds and shows the login flow's LazDialog dialogs: a social-login consent dialog, a generic
 * two-button confirm dialog and a policy agreement dialog. The two consent dialogs share one
 * inflated layout with a logo and an HTML text view, whose link taps go back through the caller's
 * callback. Button handlers dismiss the dialog first and then report the choice, and dismissDialog
 * does the same for plain views.
 */
package com.alvavia.android.login.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsActivity;
import com.alvavia.android.login.user.fragment.CompleteSignUpCallback;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zaldelio.android.R;

public final class AuthDialogs {

    /**
     * Picks a logo for the account and fills the shared layout with linked terms and privacy text.
     * Reject is wired to onCancel and Accept to onAccountSelected with this same account.
     */
    public static void showSocialLoginDialog(AbsActivity activity, SocialAccount socialAccount, SocialLoginCallback callback) {
        int i;
        ChameleonDimens.init(activity);
        if (SocialAccount.GOOGLE.equals(socialAccount)) {
            i = R.drawable.arise_login_auth_login_google;
        } else if (SocialAccount.FACEBOOK.equals(socialAccount)) {
            i = R.drawable.arise_login_auth_login_facebook;
        } else if (SocialAccount.AE.equals(socialAccount)) {
            i = R.drawable.arise_login_auth_login_ae;
        } else {
            // Any other account, including null, gets -1, so the logo check below skips it and the
            // layout's own image stays.
            i = -1;
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.arise_login_dialog_auth_login, null);
        TUrlImageView socialLogo = (TUrlImageView) dialogView.findViewById(R.id.iv_login_type);
        HtmlSupportTextView policyText = (HtmlSupportTextView) dialogView.findViewById(R.id.tv_terms_policy);
        policyText.setOnLinkClickListener(new SocialLinkClickListener(callback));
        if (i > 0) {
            socialLogo.setImageResource(i);
        }
        // The URL array and the label array are listed in the same order, terms first and privacy
        // second; change both together.
        policyText.setLinkedResText(R.string.arise_login_dialog_social_policy, new String[] {UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl(), UserAuthorizeMgr.getInstance().getPrivacyNoticeUrl()}, new int[] {R.string.arise_login_dialog_social_terms_conditions, R.string.arise_login_dialog_social_privacy_notice});
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setTitle(activity.getResources().getString(R.string.arise_login_dialog_policy_agreement));
        builder.setContentView(dialogView);
        builder.setLeftButtonText(activity.getResources().getString(R.string.arise_login_dialog_social_reject));
        builder.setRightButtonText(activity.getResources().getString(R.string.arise_login_dialog_social_accept));
        builder.setLeftCallback(new DialogCancelCallback(callback, socialAccount));
        builder.setRightCallback(new SocialLoginAcceptCallback(callback, socialAccount));
        builder.setCancelable(true);
        builder.create(activity).show();
    }

    /**
     * Passes every argument straight to LazDialog.Builder without checks, so how a null title or
     * left text is shown is left to the builder.
     */
    public static void showConfirmDialog(@NonNull AbsActivity absActivity, @Nullable String title, @NonNull String message, Boolean cancelable, @NonNull String rightText, @Nullable String leftText, LazDialog.ButtonClickCallback rightCallback, LazDialog.ButtonClickCallback leftCallback) {
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftButtonText(leftText);
        builder.setRightButtonText(rightText);
        builder.setLeftCallback(leftCallback);
        builder.setRightCallback(rightCallback);
        builder.create(absActivity).show();
    }

    /**
     * Reuses the social layout with the logo hidden and static terms text. Agree on the left calls
     * onAgree, Disagree on the right goes to CompleteSignUpCallback, and link taps go to
     * onLinkClick.
     */
    public static void showPolicyDialog(AbsActivity absActivity, PolicyDialogCallback policyDialogCallback) {
        ChameleonDimens.init(absActivity);
        View dialogView = LayoutInflater.from(absActivity).inflate(R.layout.arise_login_dialog_auth_login, null);
        TUrlImageView tUrlImageView = (TUrlImageView) dialogView.findViewById(R.id.iv_login_type);
        HtmlSupportTextView htmlSupportTextView = (HtmlSupportTextView) dialogView.findViewById(R.id.tv_terms_policy);
        htmlSupportTextView.setOnLinkClickListener(new TermsLinkClickListener(policyDialogCallback));
        // As GONE the hidden logo also takes no space.
        tUrlImageView.setVisibility(View.GONE);
        htmlSupportTextView.setTextContent(R.string.arise_login_dialog_terms_policy);
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setTitle(absActivity.getResources().getString(R.string.arise_login_dialog_policy_agreement));
        builder.setContentView(dialogView);
        builder.setButtonOrientation(1);
        builder.setLeftButtonText(absActivity.getResources().getString(R.string.arise_login_dialog_button_agree));
        builder.setRightButtonText(absActivity.getResources().getString(R.string.arise_login_dialog_button_disagree));
        builder.setLeftCallback(new PolicyAgreeCallback(policyDialogCallback));
        builder.setRightCallback(new CompleteSignUpCallback(policyDialogCallback));
        builder.setCancelable(true);
        builder.create(absActivity).show();
    }

    // Dismisses the dialog and reports either a cancel or an accept to the callback.
    public static void dismissDialog(Dialog dialog, DialogResultCallback dialogResultCallback, boolean cancelled) {
        // The dialog must be non-null, and the isShowing check keeps an already closed dialog from
        // being dismissed again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // With a null callback the dialog still closes but nothing is reported; the callback runs
        // only after dismissal.
        if (dialogResultCallback != null) {
            if (cancelled) {
                dialogResultCallback.onCancel();
            } else {
                dialogResultCallback.onAccept();
            }
        }
    }

    /**
     * Marker type with no members; AgreementCheckListener stores a LogMessageHelper under it.
     */
    public interface AuthDialogTarget {
    }

    /**
     * Reported by dismissDialog and by the dialog click listeners in this package.
     */
    public interface DialogResultCallback {
        void onAccept();

        void onCancel();
    }

    /**
     * Used by the policy dialog: the Agree button calls onAgree and TermsLinkClickListener calls
     * onLinkClick.
     */
    public interface PolicyDialogCallback {
        void onAgree();

        void onCancel();

        void onLinkClick(String url);
    }

    /**
     * Used by the social dialog: Accept calls onAccountSelected with the shown account, Reject
     * calls onCancel and link taps call onLinkClick.
     */
    public interface SocialLoginCallback {
        void onAccountSelected(SocialAccount socialAccount);

        void onCancel();

        void onLinkClick(String url);
    }
}
