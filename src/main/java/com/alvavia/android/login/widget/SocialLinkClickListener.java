/*
 * Connects HtmlSupportTextView's link-listener interface to AuthDialogs.SocialLoginCallback, so
 * the callback decides how to handle a URL instead of the view.
 */
package com.alvavia.android.login.widget;

/**
 * Relays link taps in the social login policy text to the social login callback; a null callback
 * makes taps do nothing.
 */
public final class SocialLinkClickListener implements HtmlSupportTextView.HtmlLinkListener {
    /**
     * Set once in the constructor and read on every tap.
     */
    public final AuthDialogs.SocialLoginCallback callback;

    public SocialLinkClickListener(AuthDialogs.SocialLoginCallback socialLoginCallback) {
        this.callback = socialLoginCallback;
    }

    @Override
    public final void onLinkClick(String url) {
        if (this.callback != null) {
            this.callback.onLinkClick(url);
        }
    }
}
