/*
 * Status callback passed to FidoClient.launchFidoSignIn. Only onDone acts: it dismisses the
 * loading indicator if the view is still attached. Toggle and selection events are ignored.
 */
package com.alvavia.android.login.user.presenter.one_click_login;

import com.alvavia.android.login.user.model.callback.StatusCallback;

final class FidoVerifyCallback implements StatusCallback {

    FidoVerifyCallback(OneClickLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onToggle(boolean isOpen) {
    }

    @Override
    public final void onSelected(String s, boolean isOpen) {
    }

    @Override
    public final void onDone() {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
        }
    }

    final OneClickLoginPresenter presenter;
}
