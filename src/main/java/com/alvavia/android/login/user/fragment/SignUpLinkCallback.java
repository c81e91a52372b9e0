/*
 * Adapts one stored target to two callbacks: link clicks in an HTML text view go to
 * OmSignUpFragment's terms-and-policy tracking, and string values go to TCrashAdapter.
 */
package com.alvavia.android.login.user.fragment;

import com.alvavia.android.login.widget.HtmlSupportTextView;
import com.taobao.android.tcrash.TCrashAdapter;
import com.taobao.android.tcrash.core.StringCallback;

public final class SignUpLinkCallback implements HtmlSupportTextView.HtmlLinkListener, StringCallback {
    /**
     * Must be the class that the invoked callback casts it to.
     */
    public final Object target;

    public SignUpLinkCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onValue(String str) {
        TCrashAdapter.handleValue((TCrashAdapter) this.target, str);
    }

    @Override
    public final void onLinkClick(String str) {
        OmSignUpFragment.forwardTermsPolicyTrack((OmSignUpFragment) this.target, str);
    }
}
