/*
 * Completes a phone-number sign-up: it submits name, nickname and password against a token through
 * LoginModel, and loads and saves the user's SMS-related personal-data consent items. Results go
 * to an AccountCreateView. Each request method returns at once if no view is attached, and
 * callbacks check again before touching it. The consent flow matches the email presenter's, except
 * that it keeps items whose scene contains "MOBILE" and closes the view with an OK result after
 * saving. A name stored through setCachedAccount is exempt from name validation in
 * signUpWithAccountInfo.
 */
package com.alvavia.android.login.user.presenter.complete;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.smartlock.SmartLockProxy;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.JsonArrayCallback;
import com.alvavia.android.login.user.model.callback.JsonCallback;
import com.alvavia.android.login.user.model.callback.ListCallback;
import com.alvavia.android.login.user.model.entity.RegisterPersonalCookieBean;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.view.AccountCreateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SmsSignUpPresenter extends AbsPresenter<AccountCreateView, LoginModel, LoginRouter> {
    /**
     * Stores the phone account and password after a successful sign-up. It is built once from the
     * view's context with the argument 1.
     */
    private SmartLockProxy smartLockHelper;
    public SmsSignUpPresenter(AccountCreateView view) {
        super(view);
        smartLockHelper = new SmartLockProxy(view.getViewContext(), 1);
    }

    /**
     * 点击complete按钮后调用
     * @param account 手机号
     * @param fullName 用户输入的用户名
     * @param pwd 密码
     */
    private String cachedAccount = "";
    /**
     * Name validation runs only when fullName differs from cachedAccount. cachedAccount starts as
     * "", so until setCachedAccount is called an empty fullName skips the validator. After
     * setCachedAccount("Test User"), submitting "Test User" goes straight to the password check,
     * while "Test" is validated.
     */
    public void signUpWithAccountInfo(String account, String fullName, String nickname, String pwd, String token) {
        if (getView() == null) {
            return;
        }
        if (!cachedAccount.equals(fullName)) {
            if(!validator.validateFullName(fullName, getView())){
                return;
            }
        }
        if (!getView().checkPasswordValid(pwd)) {
            return;
        }
        getView().showLoading();
        model.completeProfileByToken(token, fullName, nickname, pwd, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (getView() != null) {
                    getView().dismissLoading();
                    if (smartLockHelper != null) {
                        // The saved credential is the phone account with the password, not the
                        // nickname that the email flow uses.
                        smartLockHelper.saveCredential(account, pwd);
                    }
                    getView().accountCreateSuccess();
                }
                // The success event is sent even when the view is gone, and the failure event
                // below is sent the same way.
                LoginAnalytics.trackAuthCode("/arise_member.signup.account_info_success", "signUp", null);//账号注册成功
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().showToast(errorMsg);//显示账号注册中错误
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("errorCode", code);
                params.put("errorMessage", errorMsg);
                LoginAnalytics.trackAuthCode("/arise_member.signup.account_info_fail", "signUp", params);//账号注册失败
            }
        });
    }

    public void fetchSmsRegisterCookies(ListCallback callback) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        model.loadAuthorizeInfo(new JsonArrayCallback() {
            @Override
            public void onList(JSONArray array) {
                ArrayList<String> authoritySet = new ArrayList<>();
                ArrayList<RegisterPersonalCookieBean> authorityBeans = new ArrayList<>();
                // As in the email presenter, every array element must be a JSON object, or this
                // cast loop throws ClassCastException.
                for (JSONObject item : (Iterable<JSONObject>) (Iterable) array) {
                    String scene = item.getString("scene");
                    AppLogger.log("LoginModel", "scene == "+scene);
                    // Keeps only items whose non-empty scene contains "MOBILE". This is the
                    // complement of the email presenter's filter, except for empty or null scenes,
                    // which both presenters drop.
                    if (!TextUtils.isEmpty(scene) && scene.contains("MOBILE")) {
                        RegisterPersonalCookieBean bean = item.toJavaObject(RegisterPersonalCookieBean.class);
                        String titleText = item.getString("titleText");
                        authoritySet.add(titleText == null ? "" : titleText);
                        authorityBeans.add(bean);
                    }
                }
                LoginAnalytics.trackCookiesPersonalExposure("sms", authorityBeans);
                // When nothing matched, the ListCallback is not called, although exposure was
                // already tracked above.
                if (!authoritySet.isEmpty()) {
                    callback.onLists(authorityBeans, authoritySet);
                }
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }

            @Override
            public void onError(String msg) {
                AppLogger.log("LoginModel", "get register cookie authorize text failed code:" + (-1) + " msg:" + msg);
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }
        });
    }

    public void saveSmsRegisterCookies(final List<RegisterPersonalCookieBean> cookies, final boolean agree) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        // An empty list closes with plain close() rather than closeWithResultOk and sends no
        // request; this also ensures that cookies.get(0) in onSuccess has an element.
        if (cookies.isEmpty()) {
            getView().dismissLoading();
            getView().close();
            return;
        }
        for (RegisterPersonalCookieBean cookie : cookies) {
            cookie.setAgree(agree);
            List<RegisterPersonalCookieBean.SubScenesDTO> subScenes = cookie.getSubScenes();
            if (subScenes != null) {
                for (RegisterPersonalCookieBean.SubScenesDTO subScene : subScenes) {
                    subScene.setAgree(agree);
                }
                try {
                    // Promotion sub-scenes are dropped after agree is set. A list that refuses
                    // removal is reported and sent as it is.
                    for (Iterator<RegisterPersonalCookieBean.SubScenesDTO> itr = subScenes.iterator(); itr.hasNext(); ) {
                        if ("APP_NOTIFY_TYPE.PROMOTIONS".equals(itr.next().getScene())) {
                            itr.remove();
                        }
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("login", "CompleteProfilePresenter.postAuthorizeSave", e);
                }
            }
        }
        // Both outcomes close with closeWithResultOk, so the caller gets an OK result whether or
        // not the save succeeded on the server.
        model.submitPersonalDataAuthorization(JSON.toJSONString(cookies), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                LoginAnalytics.trackCookiesItemSwitchClick(cookies.get(0).getScene(), "sms", agree);
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().closeWithResultOk();
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                AppLogger.log("LoginModel", "save register cookie authorize failed code:" + code + " msg:" + errorMsg);
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().closeWithResultOk();
                }
            }
        });
    }

    /**
     * Must not be null: signUpWithAccountInfo calls equals on this value and would throw
     * NullPointerException.
     */
    public void setCachedAccount(String cachedAccount) {
        this.cachedAccount = cachedAccount;
    }

}
