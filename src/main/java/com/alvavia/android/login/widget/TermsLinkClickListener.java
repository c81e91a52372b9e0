/*
 * Passes link taps from the policy dialog's HTML text view to the PolicyDialogCallback's
 * onLinkClick, with the tapped URL.
 */
package com.alvavia.android.login.widget;

public final class TermsLinkClickListener implements HtmlSupportTextView.HtmlLinkListener {
    public final AuthDialogs.PolicyDialogCallback callback;

    public TermsLinkClickListener(AuthDialogs.PolicyDialogCallback policyDialogCallback) {
        this.callback = policyDialogCallback;
    }

    @Override
    public final void onLinkClick(String url) {
        // A null callback makes link taps do nothing.
        if (this.callback != null) {
            this.callback.onLinkClick(url);
        }
    }
}
