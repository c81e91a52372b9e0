/*
 * Routes Google and Facebook sign-in between the provider helpers and a SocialAuthListener. The
 * constructor builds one GoogleAccountAuth and one FacebookAccountAuth bound to the host activity,
 * with this presenter as their callback. Provider results come back through onGoogleTokenReceived
 * and onSuccess4 and are passed to the listener. The host must forward activity results to
 * onActivityResult, which picks a helper by request code. loginWithAccount sends a provider token
 * to LoginModel, reports the server outcome to the listener, and logs the Google or Facebook
 * session out when the server call fails.
 */
package com.alvavia.android.login.user.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.auth.SocialAuthListener;
import com.alvavia.android.login.auth.facebook.FacebookAccountAuth;
import com.alvavia.android.login.auth.facebook.FacebookAuthCallback;
import com.alvavia.android.login.auth.google.GoogleAccountAuth;
import com.alvavia.android.login.auth.google.GoogleAuthCallback;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.SecureVerificationCallback;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.facebook.login.LoginManager;

public final class SocialLoginPresenter implements FacebookAuthCallback, GoogleAuthCallback {
    private LoginModel loginModel;
    private SocialAuthListener authView;
    private GoogleAccountAuth googleAuth;  
    private FacebookAccountAuth facebookAuth;

    /**
     * context must be an AppCompatActivity: both helpers receive it through a cast, so any other
     * Context type throws ClassCastException here. The Google helper also gets the fixed tag
     * "SocialLogin".
     */
    public SocialLoginPresenter(Context context, LoginModel loginModel, SocialAuthListener authView) {
        this.loginModel = loginModel;
        this.authView = authView;
        googleAuth = new GoogleAccountAuth((AppCompatActivity) context, this, "SocialLogin");
        facebookAuth = new FacebookAccountAuth((AppCompatActivity) context, this);
    }

    /**
     * Records in LoginSPUtils that the user accepted the policy for one provider. The constant is
     * the receiver of equals, so a null account records nothing, like any account other than
     * GOOGLE, FACEBOOK or AE.
     */
    public static void markPolicyAgreed(SocialAccount account) {
        if (SocialAccount.GOOGLE.equals(account)) {
            LoginSPUtils.getInstance().setGooglePolicyAgreed();
        } else if (SocialAccount.FACEBOOK.equals(account)) {
            LoginSPUtils.getInstance().setFacebookPolicyAgreed();
        } else if (SocialAccount.AE.equals(account)) {
            LoginSPUtils.getInstance().setAliExpressPolicyAgreed();
        }
    }

    @Override
    public void onGoogleTokenReceived(boolean isJwt, String sourceId) {
        // The helper's isJwt flag chooses the account passed on: true reports GOOGLE_JWT and false
        // reports GOOGLE, both with the same sourceId.
        authView.onSocialLoginSuccess(isJwt ? SocialAccount.GOOGLE_JWT : SocialAccount.GOOGLE, sourceId);
    }

    @Override
    public void onSuccess4(String sourceId) {
        authView.onSocialLoginSuccess(SocialAccount.FACEBOOK, sourceId);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFail(int errorCode, String msg) {

    }

    @SuppressWarnings("unused")
    public void loginWithAccount(final SocialAccount account, String token) {
        authView.onFailure();
        loginModel.loginBySocial(account, token, new SecureVerificationCallback() {
            @Override
            public void onVerification(SecureVerification secureVerification) {
                authView.onSecureVerification(secureVerification);
            }

            @Override
            public void onToken(String token) {
                authView.onTokenReceived(token);
            }

            @Override
            public void onCancel() {
                authView.onSocialLoginStart(account);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                authView.onErrorMessage(errorMsg);
                // Only GOOGLE and FACEBOOK are logged out of their provider; a failure for
                // GOOGLE_JWT or any other account only shows the message. Accounts are compared by
                // reference here, while markPolicyAgreed uses equals.
                if (account == SocialAccount.GOOGLE) {
                    if (googleAuth != null) {
                        googleAuth.signOut2();
                    }
                } else if (account == SocialAccount.FACEBOOK) {
                    int defaultValue = FacebookAccountAuth.DEFAULT_VALUE;
                    // LoginManager.logOut clears the Facebook SDK's current login, so the next
                    // Facebook attempt does not reuse the session whose server login just failed.
                    LoginManager.getInstance().logOut();
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                authView.onCancel();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 12399 or 12400 go to the Google helper; every other code,
        // including codes no provider started, goes to the Facebook helper.
        if (requestCode == 12399 || requestCode == 12400) {
            if (googleAuth != null) {
                googleAuth.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (facebookAuth != null) {
                facebookAuth.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void logoutFacebook() {
        // facebookAuth and googleAuth are assigned in the constructor and never reassigned, so
        // this method and the two below call them without the null checks used in
        // onActivityResult.
        facebookAuth.ensureInitializedAndLogin();
    }

    public void logoutGoogle() {
        googleAuth.startGoogleSignIn();
    }

    public void signOutGoogle() {
        googleAuth.startGoogleSignInAuto(true);
    }

    /** The Google and Facebook sign-ins keep nothing to restore when the page is recreated. */
    public void saveState() {
    }

    /** No AliExpress sign-in is on this device, so the attempt ends as cancelled. */
    public void authAeAccount() {
        authView.onCancel();
    }
}
