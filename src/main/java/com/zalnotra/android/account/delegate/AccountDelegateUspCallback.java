/*
 * Forwards each UspCallback change notification to AccountDelegateV3.refreshAdapter for the
 * delegate given at construction.
 */
package com.zalnotra.android.account.delegate;

import com.alvavia.android.compat.business.usp.UspCallback;

public final class AccountDelegateUspCallback implements UspCallback {

    public final AccountDelegateV3 accountDelegate;

    public AccountDelegateUspCallback(AccountDelegateV3 accountDelegate) {
        this.accountDelegate = accountDelegate;
    }

    @Override
    public final void onChanged() {
        AccountDelegateV3.refreshAdapter(accountDelegate);
    }
}
