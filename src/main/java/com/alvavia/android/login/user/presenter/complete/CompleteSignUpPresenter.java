/*
 * Drives the last step of email sign-up: it loads and saves the user's personal-data consent items
 * and creates the account, each through LoginModel, with results sent to an
 * AccountCreateWithResultView. Each request method returns at once if no view is attached. The
 * callbacks that update the view check it again, because it may be detached while the request
 * runs. The consent flow takes two calls: fetchEmailRegisterCookies hands the email-related items
 * to a ListCallback, and saveEmailRegisterCookies later posts the chosen items back and closes the
 * view. fetchLastPageEmail and createEmailAccount are separate requests.
 */
package com.alvavia.android.login.user.presenter.complete;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.smartlock.SmartLockProxy;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.JsonArrayCallback;
import com.alvavia.android.login.user.model.callback.JsonCallback;
import com.alvavia.android.login.user.model.callback.ListCallback;
import com.alvavia.android.login.user.model.callback.LoginResultCallback;
import com.alvavia.android.login.user.model.entity.RegisterPersonalCookieBean;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.view.AccountCreateWithResultView;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public final class CompleteSignUpPresenter extends AbsPresenter<AccountCreateWithResultView, LoginModel, LoginRouter> {
    /**
     * Stores the new credential after a successful createEmailAccount. It is built once per
     * presenter from the view's context with the argument 1.
     */
    private final SmartLockProxy smartLockHelper;

    public CompleteSignUpPresenter(AccountCreateWithResultView view) {
        super(view);
        smartLockHelper = new SmartLockProxy(view.getViewContext(), 1);
    }

    public void fetchEmailRegisterCookies(ListCallback callback) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        model.loadAuthorizeInfo(new JsonArrayCallback() {
            @Override
            public void onList(JSONArray array) {
                ArrayList<String> authoritySet = new ArrayList<>();
                ArrayList<RegisterPersonalCookieBean> authorityBeans = new ArrayList<>();
                // The raw double cast lets the JSONArray be walked as JSON objects. Every element
                // must be an object, or the loop throws ClassCastException.
                for (JSONObject item : (Iterable<JSONObject>) (Iterable) array) {
                    String scene = item.getString("scene");
                    // Keeps only items with a non-empty scene that does not contain "MOBILE";
                    // SmsSignUpPresenter keeps the MOBILE ones instead. For scenes "EMAIL_NOTIFY",
                    // "MOBILE_SMS" and null, only the first is kept.
                    if (!TextUtils.isEmpty(scene) && !scene.contains("MOBILE")) {
                        RegisterPersonalCookieBean bean = item.toJavaObject(RegisterPersonalCookieBean.class);
                        String titleText = item.getString("titleText");
                        // A null title becomes "" so authoritySet and authorityBeans stay the same
                        // length, with index i of one matching index i of the other.
                        authoritySet.add(titleText == null ? "" : titleText);
                        authorityBeans.add(bean);
                    }
                }
                // Exposure is tracked even when nothing matched, but the ListCallback is called
                // only when at least one item was kept. On an empty result the caller gets no
                // call.
                LoginAnalytics.trackCookiesPersonalExposure("email", authorityBeans);
                if (!authoritySet.isEmpty()) {
                    callback.onLists(authorityBeans, authoritySet);
                }
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }

            @Override
            public void onError(String msg) {
                // This callback carries no code, so the log always shows -1. Loading is dismissed,
                // but the ListCallback is not called.
                MrvLogger.logDebug("LoginModel", "get register cookie authorize text failed code:" + (-1) + " msg:" + msg);
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }
        });
    }

    /**
     * cookies are changed in place: agree is written onto every item and sub-scene, and promotion
     * sub-scenes are removed before the list is sent. The caller's beans therefore reflect the
     * submitted state.
     */
    public void saveEmailRegisterCookies(final List<RegisterPersonalCookieBean> cookies, final boolean agree) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        // An empty list skips the request and closes at once. This also ensures that
        // cookies.get(0) in onSuccess has an element.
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
                    // Removal goes through the iterator to avoid ConcurrentModificationException.
                    // If the sub-scene list refuses removal, the exception is reported, the
                    // remaining promotion entries stay, and the save still goes ahead.
                    for (Iterator<RegisterPersonalCookieBean.SubScenesDTO> itr = subScenes.iterator(); itr.hasNext(); ) {
                        if ("APP_NOTIFY_TYPE.PROMOTIONS".equals(itr.next().getScene())) {
                            itr.remove();
                        }
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("login", "CompleteSignUpPresenter.postAuthorizeSave", e);
                }
            }
        }
        // Success and failure both dismiss loading and close the view. Only success sends the
        // switch-click event, tagged with the first cookie's scene.
        model.submitPersonalDataAuthorization(JSON.toJSONString(cookies), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                LoginAnalytics.trackCookiesItemSwitchClick(cookies.get(0).getScene(), "email", agree);
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().close();
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                MrvLogger.logDebug("LoginModel", "save register cookie authorize failed code:" + code + " msg:" + errorMsg);
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().close();
                }
            }
        });
    }

    /**
     * Each response path calls the listener once. It passes the
     * content.displayContent.lastPageEmail object when every level exists, and null otherwise. The
     * view is checked only before the request, so the listener still runs if the view has gone
     * since.
     */
    public void fetchLastPageEmail(LastPageEmailListener listener){
        if (getView() == null) {
            return;
        }
        model.queryBenefitDiscount("lastPageEmail", new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject json) {
                MrvLogger.logInfo("CompleteSignUpPresenter","getDiscountQuery json:  "+json.toJSONString());
                JSONObject content = json.getJSONObject("content");
               if (content != null){
                   JSONObject displayContent = content.getJSONObject("displayContent");
                   if (displayContent != null){
                       JSONObject lastPadeEmail = displayContent.getJSONObject("lastPageEmail");
                       if (lastPadeEmail != null){
                           listener.onResult(lastPadeEmail);
                           return;
                       }
                   }
               }
               listener.onResult(null);
            }

            @Override
            public void onResultError(MtopResponse response, String errorMessage) {
                listener.onResult(null);
                //mtop接口调用失败埋点
                HashMap<String, String> params = new HashMap<>();
                params.put("loginType", "lastPageEmail");
                UtEventHelper.sendClickEvent("member_email_create_account", "/zaldelio_member.promtion.request.failed", "", "", params);
            }
        });
    }

    public void createEmailAccount(String fullName, String pwd, String nickname, String token, String email, String scene, String premotionMobile, String userAgreement, boolean agreeTerms) {
        if (getView() == null) {
            return;
        }
        // Checks run in order: the full name goes through the shared validator, then the password
        // through the view. The first failure returns before loading is shown, so no request is
        // sent.
        if (!validator.validateFullName(fullName, getView())) {
            return;
        }
        if (!getView().checkPasswordValid(pwd)) {
            return;
        }
        getView().showLoading();
        model.signUpByEmailToken(fullName, pwd, nickname, token, email, scene, premotionMobile, new LoginResultCallback() {
            @Override
            public void onFailed(String code, String errorMsg) {
                // Everything done on failure, including both tracking events, is skipped when the
                // view is gone.
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().showToast(errorMsg);//提醒用户注册失败
                    HashMap<String, String> params = new HashMap<>();
                    params.put("errorCode", code);
                    params.put("errorMessage", errorMsg);
                    LoginAnalytics.trackAuthCode("/arise_member.signup.email.create_fail", "signUp", params);
                    HashMap<String, String> trackMap = new HashMap<>();
                    trackMap.put("result", "fail");
                    trackMap.put("register_type", "email");
                    trackMap.put("fail_result", errorMsg);
                    LoginAnalytics.trackEdmSubscribeResult(trackMap);
                }
            }

            @Override
            public void onSuccess(JSONObject apiResult) {
                if (getView() != null) {
                    if (smartLockHelper != null) {
                        // Saves the nickname with the password as the credential, not the email
                        // address; the SMS flow saves the phone account instead.
                        smartLockHelper.saveCredential(nickname, pwd);
                    }
                    LoginAnalytics.trackAuthCode("/arise_member.signup.email.create_success", "signUp", null);//注册成功后
                    getView().dismissLoading();
                    getView().accountCreateSuccess(userAgreement, agreeTerms);
                }
            }
        });
    }


    /**
     * Receives the lastPageEmail JSON object from fetchLastPageEmail, or null when the request
     * failed or any level of the object was missing.
     */
    public interface LastPageEmailListener{
        void onResult(JSONObject result);
    }


}
