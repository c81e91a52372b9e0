/*
 * Drives the one-click login screen. It loads remembered accounts from stored user IDs and shows
 * them, and falls back to automatic Google sign-in when none come back. It logs in either by a
 * one-click token or by a FIDO2 biometric assertion. Biometric login runs in order:
 * startBiometricLogin fetches a challenge and stores credentialId, fidoToBiometric launches FIDO
 * sign-in, handleFidoResult with request 200 reads the assertion, and loginWithBiometric sends it.
 * credentialId is the state carried across these steps. Social sign-in goes through a lazily
 * created SocialLoginPresenter whose events return via AuthFlowListener.
 */
package com.alvavia.android.login.user.presenter.one_click_login;

import com.alvavia.android.compat.login.MrvLoginHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.SocialAuthListener;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.BiometricLoginRequestParam;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.AccountLoginCallback;
import com.alvavia.android.login.user.model.callback.ErrorCallback;
import com.alvavia.android.login.user.model.entity.AccountBean;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.presenter.SocialLoginPresenter;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.view.AccountRequestView;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorResponse;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public final class OneClickLoginPresenter extends AbsPresenter<AccountRequestView, LoginModel, LoginRouter> {

    /**
     * Credential ID chosen in startBiometricLogin, kept so handleFidoResult can send it with the
     * assertion after the FIDO activity returns. It stays empty until the first biometric attempt.
     */
    private String credentialId = "";
    /**
     * Listener for the auto Google login query; tryAutoGoogleLogin creates it once and reuses it
     * on later calls.
     */
    private LazAbsRemoteListener remoteListener;

    /**
     * The bundle is not read; model and router are inherited from AbsPresenter.
     */
    public OneClickLoginPresenter(AccountRequestView view, Bundle bundle) {
        super(view);
    }

    // forward an activity result to the inner social login presenter
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Created lazily so a result can be delivered even if startAuthFlow never ran;
        // authListener is created here too when it does not exist yet.
        if (authListener == null) {
            authListener = new AuthFlowListener(this);
        }
        if (authFlow == null) {
            authFlow = new SocialLoginPresenter(getView().getViewContext(), model, authListener);
        }
        authFlow.onActivityResult(requestCode, resultCode, data);
    }

    // login with a one-click login token
    public final void loginWithToken(String accessToken) {
        if (getView() != null) getView().showLoading();
        // Every branch dismisses the loading shown above. Only onFailed adds a toast, so onSuccess
        // and onMessage end without feedback.
        model.loginByOneClick(accessToken, new AccountLoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }
            @Override
            public void onVerificationRequired(SecureVerification result) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
                // SECOND_VERIFICATION opens the page with request code 1004, whose result
                // handleFidoResult turns into a token login. Any other action, including null,
                // uses 1003.
                if ("SECOND_VERIFICATION".equals(result.action)) {
                    router.openUrlWithToken(1004, result.token, result.url);
                } else {
                    router.openUrlWithToken(1003, result.token, result.url);
                }
            }
            @Override
            public void onFailed(String code, String msg) {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().showToast(msg);
                }
            }
            public void onMessage(String msg) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }
            @Override
            public void onToken(String url) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
                router.navigateForResult(url, 2000);
            }
        });
    }

    // login with biometric param
    public void loginWithBiometric(BiometricLoginRequestParam biometricParam) {
        if (getView() != null) getView().showLoading();
        // Same branch handling as loginWithToken, plus success tracking and failure reporting.
        model.loginByBiometric(biometricParam, new AccountLoginCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "biometric login success");
                HashMap<String,String> properties = LoginAnalytics.buildBaseParams();
                // Builds a custom tracking hit recording the biometric login success, tagged with
                // source signIn.
                UTHitBuilders.UTHitBuilder trackerBuilder = new UTOriginalCustomHitBuilder("member_login",
                        19999, "/member.biometric_login.login_success", "","", properties);
                trackerBuilder.setProperty("source", "signIn");
                UTAnalytics.getInstance().getDefaultTracker().send(trackerBuilder.build());
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }

            @Override
            public void onVerificationRequired(SecureVerification result) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
                if ("SECOND_VERIFICATION".equals(result.action)) {
                    router.openUrlWithToken(1004, result.token, result.url);
                } else {
                    router.openUrlWithToken(1003, result.token, result.url);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // The failure code is reported before the view check, so it is tracked even when
                // the screen is gone.
                LoginAnalytics.sendBiometricLoginFail(code);
                if (getView() != null) {
                    getView().dismissLoading();
                    // A null or empty message gives no toast, unlike loginWithToken, which always
                    // passes msg to showToast.
                    if (!TextUtils.isEmpty(msg))
                        getView().showNewToast(msg);
                }
            }

            public void onMessage(String message) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }

            @Override
            public void onToken(String url) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
                router.navigateForResult(url, 2000);
            }
        });
    }

    //start to biometric login,request login challenge
    public void startBiometricLogin(String credentialId) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Stored before the request so handleFidoResult can still read it after the FIDO activity
        // returns.
        this.credentialId = credentialId;
        LoginAnalytics.sendBiometricChangeStart("native", "login", "signIn");
        model.getBiometricChallenge("LOGIN", new LazAbsRemoteListener() {

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                // A null or empty body counts as failure: both trackers fire, loading is dismissed
                // and no FIDO prompt is shown.
                if (jsonObject == null || jsonObject.isEmpty()) {
                    LoginAnalytics.sendBiometricChangeResult("native", "fail", "login", "","Biometric Login Empty Json Data", "signIn");
                    LoginAnalytics.sendBiometricLoginFail("Biometric Login Challenge get Failed!! Empty Json Data");
                    if (getView() != null) {
                        getView().dismissLoading();
                    }
                } else {
                    fidoToBiometric(jsonObject, credentialId);
                }
            }

            @Override
            public void onResultError(MtopResponse response, String errorCode) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
                // The tracker gets the error code, or an empty string, and the server message, or
                // "Error" when the message is empty.
                LoginAnalytics.sendBiometricChangeResult("native", "fail", "login",
                        TextUtils.isEmpty(errorCode) ? "" : errorCode,
                        TextUtils.isEmpty(response.getRetMsg()) ? "Error" : response.getRetMsg(),
                        "signIn");
                LoginAnalytics.sendBiometricLoginFail("Biometric Login Challenge get Failed!! Error Code is " + errorCode);

                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "biometric challenge get failed !!! errorCode is " + errorCode + " errorMsg is " + response.getRetMsg());
            }
        });
    }

    //use fido verify
    private void fidoToBiometric(JSONObject jsonObject, String credentialId) {
        // Both the challenge and the credential ID must be non-empty. For example,
        // {"challenge":""} stops here with loading dismissed and nothing launched.
        String challenge = jsonObject.getString("challenge");
        if (TextUtils.isEmpty(challenge) || TextUtils.isEmpty(credentialId)) {
            LoginAnalytics.sendBiometricLoginFail("Biometric Login Failed!! Empty challenge And credentialId");
            if (getView() != null) {
                getView().dismissLoading();
            }
            return;
        }
        // The challenge step is tracked as a success only once both values are present.
        LoginAnalytics.sendBiometricChangeResult("native", "success", "login", "",
                "", "signIn");
        try {
            // The view context is cast to Activity. A RuntimeException from the cast or the
            // launch, such as ClassCastException, is reported and ends the attempt with loading
            // dismissed.
            FidoClient.getInstance().launchFidoSignIn((Activity)getView().getViewContext(), challenge, credentialId,
                    new FidoVerifyCallback(this));
        } catch (RuntimeException e) {
            MrvLogger.reportException("login", "OneClickLoginPresenter.fidoToBiometric", e);
            LoginAnalytics.sendBiometricLoginFail("Biometric Login Failed!! " + e.getMessage());
            if (getView() != null) {
                getView().dismissLoading();
            }
        }
    }

    /**
     * Loads remembered accounts for the stored user IDs and shows them. reloadAccounts decides
     * whether an empty result closes the screen or falls back to auto Google login.
     * isFetchingGoogleLoginResult makes a request error close the screen. isCacheForWarm is passed
     * through to the model query.
     */
    public void loadBiometricAccounts(final boolean reloadAccounts, final boolean isFetchingGoogleLoginResult, final boolean isCacheForWarm) {
        HashSet<String> hashSet;
        hashSet = LoginSPUtils.getInstance().getUserIdSet();

        if (getView() != null) {
            getView().showLoading();
        }

        ArrayList<String> decryptIdList = new ArrayList<>();
        Iterator<String> idSetIterator = hashSet.iterator();
        while(idSetIterator.hasNext()) {
            String encryptId = idSetIterator.next();
            if (!TextUtils.isEmpty(encryptId)) {
                // Empty entries are skipped; each remaining ID is converted before it is queried.
                decryptIdList.add(com.alibaba.motu.tbrest.utils.d_2.e(encryptId));
            }
        }

        model.queryOneClickAccounts(decryptIdList, isCacheForWarm, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject result) {
                if (getView() != null) {
                    getView().dismissLoading();
                }
                // Loading is dismissed first, so every outcome below, even an empty response,
                // clears it.
                if (result == null || result.isEmpty()) return;
                // A non-empty biometricAccount takes priority: it is shown alone with the flag
                // true, and the accounts array is not read.
                JSONObject biometricAccount = result.getJSONObject("biometricAccount");
                if (biometricAccount != null && !biometricAccount.isEmpty()) {
                    final AccountBean accountBean = JSON.parseObject(biometricAccount.toJSONString(), AccountBean.class);
                    final List<AccountBean> accountList = new ArrayList<>();
                    accountList.add(accountBean);
                    if (getView() != null) {
                        getView().accountRequestSuccess(accountList, true);
                    }
                } else {
                    // Otherwise the accounts array is parsed and shown with the flag false.
                    final JSONArray accountArray = result.getJSONArray("accounts");
                    if (accountArray != null && !accountArray.isEmpty()) {
                        final List<AccountBean> accountList = JSON.parseArray(accountArray.toJSONString(), AccountBean.class);
                        if (getView() != null) {
                            getView().accountRequestSuccess(accountList, false);
                        }
                    } else {
                        // With no account of either kind, a reload just closes the screen. A first
                        // load marks the request failed before the Google fallback.
                        if (reloadAccounts) {
                            if (getView() != null) {
                                getView().close();
                            }
                        } else {
                            if (getView() != null) {
                                getView().accountRequestFailed();
                            }
                            // if no available accounts, try auto google login
                            tryAutoGoogleLogin(OneClickLoginPresenter.this);
                        }
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse response, String errorCode) {
                // As on the success path, nothing is done once the view is detached.
                if (getView() == null) return;
                getView().accountRequestFailed();
                getView().dismissLoading();
                // Closes only when the caller was fetching a Google login result; otherwise the
                // failed state stays on screen.
                if (isFetchingGoogleLoginResult) {
                    getView().close();
                }
            }
        });
    }

    /**
     * The cached CAN_AUTO_GOOGLE_LOGIN value decides what happens. Empty asks the server, and
     * AutoGoogleLoginListener starts the flow on a true reply. "true" starts the flow at once. Any
     * other value, such as "false", does nothing.
     */
    static void tryAutoGoogleLogin(OneClickLoginPresenter presenter) {
        String canAutoGoogleLogin = SharedPrefHelper.getString("CAN_AUTO_GOOGLE_LOGIN", "");
        if (TextUtils.isEmpty(canAutoGoogleLogin)) {
            if (presenter.remoteListener == null) {
                presenter.remoteListener = new AutoGoogleLoginListener(presenter);
            }
            MrvLoginHelper.getInstance().queryCanAutoLoginByGoogle(presenter.remoteListener);
        } else if (TextUtils.equals(String.valueOf(true), canAutoGoogleLogin)) {
            presenter.startAuthFlow();
        }
    }

    /**
     * Sends recordOneClickFlag for defaultAccountId. On success it either refreshes the account
     * list or closes the screen. On error it shows a toast and leaves the screen open.
     */
    public void submitVerification(String defaultAccountId, boolean reloadAccounts, boolean isCacheForWarm) {
        if (getView() == null) return;
        getView().showLoading();
        this.model.recordOneClickFlag(false, defaultAccountId, true, new ErrorCallback() {
            @Override
            public void onSuccess() {
                if (getView() == null) return;
                getView().dismissLoading();
                if (reloadAccounts) {
                    // The refresh is posted with a delay of 100 via RefreshAccountsTask, which
                    // reloads with reloadAccounts true, so an empty list then closes the screen.
                    TaskExecutor.postUiDelayed(100, new RefreshAccountsTask(OneClickLoginPresenter.this, isCacheForWarm));
                } else {
                    getView().close();
                }
            }
            @Override
            public void onError(String errorMsg) {
                if (getView() == null) return;
                getView().dismissLoading();
                getView().showToast(errorMsg);
            }
        });
    }

    /**
     * Creates the listener and SocialLoginPresenter on first use, exactly as onActivityResult
     * does, so both paths share one instance. The view must be attached when authFlow is first
     * created. The flow begins with signOutGoogle.
     */
    void startAuthFlow() {
        if (authListener == null) {
            authListener = new AuthFlowListener(this);
        }
        if (authFlow == null) {
            authFlow = new SocialLoginPresenter(getView().getViewContext(), model, authListener);
        }
        authFlow.signOutGoogle();
    }

    // deal Fido SDK.login result
    public void handleFidoResult(int requestCode, int resultCode, Intent data) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "requestCode -> " + requestCode);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "resultCode -> " + resultCode);
        // Loading is dismissed before any check, so even a null intent clears it.
        if (getView() != null) {
            getView().dismissLoading();
        }
        // A null intent ends handling for every request code.
        if (data == null) return;
        // Request 200 carries the FIDO2 credential and 1004 carries the secondary verification
        // result; any other code is ignored.
        if (requestCode == 200) {
            // Any result other than RESULT_OK for request 200 is dropped without
            // feedback.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            final byte[] bytes = data.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA");
            com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("byteArrayExtra != null && byteArrayExtra.length != 0:"), bytes != null && bytes.length != 0, TAG);
            // Missing or empty credential bytes end handling without feedback.
            if (bytes != null && bytes.length != 0) {
                final PublicKeyCredential publicKeyCredential = PublicKeyCredential.deserializeFromBytes(bytes);
                final AuthenticatorResponse response = publicKeyCredential.getResponse();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, com.ali.ha.fulltrace.a_2.a("login authenticatorAssertionResponse -> ").append(response.toString()).toString());
                // An assertion becomes a biometric login. Each byte field is converted with the
                // same helper and sent with the stored credentialId, and a null or empty
                // userHandle becomes an empty string.
                if (response instanceof AuthenticatorAssertionResponse) {
                    final AuthenticatorAssertionResponse authenticatorAssertionResponse = (AuthenticatorAssertionResponse)response;
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "login authenticatorAssertionResponse -> " + authenticatorAssertionResponse);
                    final byte[] authenticatorData = authenticatorAssertionResponse.getAuthenticatorData();
                    final byte[] clientDataJSON = authenticatorAssertionResponse.getClientDataJSON();
                    final byte[] signature = authenticatorAssertionResponse.getSignature();
                    final byte[] userHandle = authenticatorAssertionResponse.getUserHandle();
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, com.ali.ha.fulltrace.a_2.a("credentialId -> ").append(this.credentialId).toString());
                    loginWithBiometric(new BiometricLoginRequestParam(com.alibaba.motu.tbrest.utils.e_2.k(clientDataJSON), com.alibaba.motu.tbrest.utils.e_2.k(authenticatorData),
                            this.credentialId, com.alibaba.motu.tbrest.utils.e_2.k(signature), (userHandle != null && userHandle.length != 0) ? com.alibaba.motu.tbrest.utils.e_2.k(userHandle) : ""));
                }  else if (response instanceof AuthenticatorErrorResponse) {
                    final AuthenticatorErrorResponse authenticatorErrorResponse = (AuthenticatorErrorResponse)response;
                    String errorMessage = authenticatorErrorResponse.getErrorMessage();
                    LoginAnalytics.sendBiometricLoginFail("errorCode:" + authenticatorErrorResponse.getErrorCode().name() + " errorMessage:" + errorMessage);
                    errorMessage = LazGlobal.application.getResources().getString(R.string.arise_biometric_login_failure);
                    if (getView() != null) {
                        getView().showNewToast(errorMessage);
                    }
                }
            }
        } else if (requestCode == 1004 && Activity.RESULT_OK == resultCode) { // start from secondary security verification page
            // A null parse or a true cancel flag skips login; with fastjson's getBooleanValue, a
            // missing cancel key counts as false.
            JSONObject securityResult = new LoginModel().parseSecurityResult(data);
            if (securityResult != null && !securityResult.getBooleanValue("cancel")) {
                // A new LoginModel is built with the view context instead of reusing model. Its
                // outcome goes to DefaultLoginCallback, which ignores it.
                LoginModel loginModel = new LoginModel();
                loginModel.onCreate(getView().getViewContext());
                loginModel.loginByToken(securityResult, new DefaultLoginCallback());
            }
        }
    }

    /**
     * Package-private so AuthFlowListener can call loginWithAccount on it. It is null until
     * startAuthFlow or onActivityResult creates it.
     */
    SocialLoginPresenter authFlow;
    /**
     * Holds the AuthFlowListener passed to authFlow; it is created together with it.
     */
    private SocialAuthListener authListener;

    private static final String TAG = "OneClickLoginPresenter";
}
