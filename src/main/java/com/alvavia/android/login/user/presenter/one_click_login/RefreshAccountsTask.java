/*
 * Deferred refresh posted by submitVerification. It reloads accounts with reloadAccounts true and
 * isFetchingGoogleLoginResult false, so an empty result closes the screen rather than trying
 * Google login.
 */
package com.alvavia.android.login.user.presenter.one_click_login;

public final class RefreshAccountsTask implements Runnable {

    public RefreshAccountsTask(OneClickLoginPresenter presenter, boolean isCacheForWarm) {
        this.presenter = presenter;
        this.useCache = isCacheForWarm;
    }

    @Override
    public final void run() {
        presenter.loadBiometricAccounts(true, false, useCache);
    }

    public final OneClickLoginPresenter presenter;
    public final boolean useCache;
}
