/*
 * Relays events from the social sign-in flow that OneClickLoginPresenter builds with this listener
 * to that presenter's view and router. It reads the presenter's router, authFlow and view
 * directly. View work is skipped once the view is detached. A successful sign-in goes back into
 * authFlow, while tokens, verification and cancellation end in navigation or in closing the
 * screen.
 */
package com.alvavia.android.login.user.presenter.one_click_login;

import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.auth.SocialAuthListener;

final class AuthFlowListener implements SocialAuthListener {

    AuthFlowListener(OneClickLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSocialLoginStart(SocialAccount account) {
        if (presenter.router != null) {
            presenter.router.openPersonalAuthorize(account);
        }
    }

    @Override
    public void onSocialLoginSuccess(SocialAccount account, String accessToken) {
        // Hands the account and token back to the same SocialLoginPresenter that was built with
        // this listener.
        presenter.authFlow.loginWithAccount(account, accessToken);
    }

    @Override
    public void onTokenReceived(String url) {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
            // Request code 2000 is the same one the presenter uses when it navigates to token
            // URLs.
            presenter.router.navigateForResult(url, 2000);
        }
    }

    @Override
    public void onErrorMessage(String message) {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
            presenter.getView().showToast(message);
        }
    }

    @Override
    public void onFailure() {
        if (presenter.getView() != null) {
            presenter.getView().showLoading();
        }
    }

    @Override
    public void onCancel() {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
            presenter.getView().closeWithResultOk();
        }
    }

    @Override
    public void onSecureVerification(SecureVerification result) {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
            presenter.router.openUrlWithToken(2000,
                    result.token, result.url);
        }
    }

    final OneClickLoginPresenter presenter;
}
