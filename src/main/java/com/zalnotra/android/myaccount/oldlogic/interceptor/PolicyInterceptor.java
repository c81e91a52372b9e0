/*
 * Maps a URL about to load in a policy page onto a tab of the policies screen. A privacy keyword
 * wins over the three terms keywords. A match tells the listener and returns true, so the page
 * skips the load. Null or unmatched URLs return false and load normally.
 */
package com.zalnotra.android.myaccount.oldlogic.interceptor;

import com.zalnotra.android.myaccount.LazMyAccountPolicyActivity;
import com.zalnotra.android.myaccount.oldlogic.fragment.LazMyAccountWebFragment;
import com.zalnotra.android.myaccount.oldlogic.policies.PolicyPageListener;

/**
 * A link to the privacy policy or to the terms, opened inside a policy page, switches to that tab
 * instead of loading there.
 */
public class PolicyInterceptor implements LazMyAccountWebFragment.UrlInterceptor {
    private final PolicyPageListener listener;

    public PolicyInterceptor(PolicyPageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean intercept(String url) {
        if (url == null) {
            return false;
        }
        // Checked first, so a URL holding both a privacy and a terms keyword opens the policies
        // tab.
        if (url.contains(LazMyAccountPolicyActivity.PRIVACY_KEY_WORD)) {
            listener.setupTabPosition(LazMyAccountPolicyActivity.PAGE_POLICIES);
            return true;
        }
        if (url.contains(LazMyAccountPolicyActivity.TERMS_OF_USE_KEY_WORD)
                || url.contains(LazMyAccountPolicyActivity.TERMS_CONDITION_KEY_WORD)
                || url.contains(LazMyAccountPolicyActivity.TERMS_CONDITIONS)) {
            listener.setupTabPosition(LazMyAccountPolicyActivity.PAGE_TERMS_AND_CONDITIONS);
            return true;
        }
        return false;
    }
}
