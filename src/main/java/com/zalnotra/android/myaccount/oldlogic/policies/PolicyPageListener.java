package com.zalnotra.android.myaccount.oldlogic.policies;

/** The policies screen: switches to the tab of a policy page (0 privacy, 1 terms). */
public interface PolicyPageListener {
    /**
     * PolicyInterceptor passes the PAGE_ constants of LazMyAccountPolicyActivity here.
     */
    void setupTabPosition(int position);
}
