/*
 * Handles the new-password screen. It checks both entered passwords through the view, then asks
 * the model to reset the password with the bizToken from the earlier verification step. On success
 * it closes the screen with an OK result and hands the new credentials to Smart Lock. On failure
 * it only shows the server message as a toast and leaves the screen open.
 */
package com.alvavia.android.login.user.presenter.reset;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.auth.smartlock.SmartLockProxy;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.JsonCallback;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.view.RetypePasswordView;

/**
 * Presenter for set new password
 */
public final class SetNewPasswordPresenter extends AbsPresenter<RetypePasswordView, LoginModel, LoginRouter> {
    /**
     * Created once in the constructor from the view's context, and used only after a successful
     * reset.
     */
    private SmartLockProxy smartLockHelper;

    public SetNewPasswordPresenter(RetypePasswordView view) {
        super(view);
        smartLockHelper = new SmartLockProxy(view.getViewContext(), 3);
    }

    public final void submitNewPassword(String password, String passReenter, String bizToken, String account) {
        if (getView() == null) {
            return;
        }
        // Because of &&, the retyped password is checked only when the first password passes. No
        // request is sent unless both checks succeed.
        if (getView().checkPasswordValid(password)
                && getView().checkRetypePasswordValid(passReenter)) {
            getView().showLoading();
            model.resetPassword(bizToken, password,
                    new JsonCallback() {
                        @Override
                        public final void onSuccess(JSONObject jsonObject) {
                            if (getView() != null) {
                                getView().dismissLoading();
                                // The screen is closed first, then the credentials are saved.
                                // Saving uses the account and password captured from this submit
                                // call, and only happens while the view still exists.
                                getView().closeWithResultOk();

                                if (smartLockHelper != null) {
                                    smartLockHelper.saveCredential(account, password);
                                }
                            }
                        }

                        @Override
                        public final void onFailed(String errorCode, String errorMessage) {
                            if (getView() != null) {
                                getView().dismissLoading();
                                getView().showToast(errorMessage);
                            }
                        }
                    });
        }
    }
}
