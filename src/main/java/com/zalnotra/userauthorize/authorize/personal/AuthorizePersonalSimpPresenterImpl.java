/*
 * Drives the personal data authorization page: it reacts to the dialog's button callbacks, asks
 * AuthorizePersonalSimpModel for data and uploads, and tells the AuthorizeView when to show
 * loading, bind items, report errors or close. Construction initializes the view, starts loading
 * the authorization items through onFailure, and starts the discount query, whose result goes
 * straight to the caller's listener. The loaded UserAuthorizeInfo is held in authorizeInfo and
 * reused by every submit path, so a submit made before loading finishes only closes the page. Each
 * upload closes the page whether it succeeds or fails.
 */
package com.zalnotra.userauthorize.authorize.personal;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeView;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;
import com.zalnotra.userauthorize.authorize.item.CheckboxItemView;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

import pt.rocket.app.LazadaApplication;

public final class AuthorizePersonalSimpPresenterImpl implements AuthorizeCallback {

    AuthorizeView view;

    private AuthorizePersonalSimpModel model;
    /**
     * Set only by the load callback; it stays null until that reply arrives, and a failed load
     * leaves it as it was.
     */
    private UserAuthorizeInfo authorizeInfo;


    public AuthorizePersonalSimpPresenterImpl(AuthorizePersonalSimpModel.ModelResultListener listener, AuthorizeView view) {
        this.view = view;
        view.initView();
        model = new AuthorizePersonalSimpModel();
        // Loading the items reuses onFailure, which shows loading and fetches the authorization
        // info; the discount query runs alongside it and does not touch this presenter.
        onFailure();
        model.queryDiscount(listener);
    }

    /// 上传注册时授权的数据
    private void submitPersonalData() {
        // Without loaded info there is nothing to upload, so the page is simply closed.
        if (authorizeInfo != null) {
            view.showLoading();
            model.uploadPersonalData(authorizeInfo, new LazAbsRemoteListener() {
                @Override
                public void onResultSuccess(JSONObject result) {
                    if (null != result) {
                    MrvLogger.logInfo("AuthorizePersonalPresen", "uploadPersonalData---onResultSuccess:" + result);
                    }
                    view.hideLoading();
                    // Success and error both hide loading and close the page; the error is only
                    // logged.
                    view.closePage();
                }

                @Override
                public void onResultError(MtopResponse error, String msg) {
                    MrvLogger.logError("AuthorizePersonalPresen", "uploadPersonalData---error: " + error);
                    view.hideLoading();
                    view.closePage();
                }
            });
        } else {
            view.closePage();
        }
    }

    @Override
    public final void onSuccess() {
        if (authorizeInfo != null) {
            // The personal items are passed to setAllChecked with false before the upload, so this
            // path submits them with that state applied.
            model.setAllChecked(authorizeInfo.getPersonalAuthorize(), false);
        }
        submitPersonalData();
    }

    @Override
    public final void onFailure() {
        view.showLoading();
        model.loadAuthorizeInfo(new AuthorizeCallback2() {
            @Override
            public final void onSuccess(UserAuthorizeInfo info) {
                view.hideLoading();
                authorizeInfo = info;
                if (authorizeInfo != null) {
                    ArrayList authorizeItemViews = new ArrayList<>();
                    // Each item becomes one CheckboxItemView in the server's order, and the items
                    // are reported for exposure tracking before binding.
                    if (authorizeInfo.getPersonalAuthorize() != null && authorizeInfo.getPersonalAuthorize().getItemList() != null) {
                        for (ItemInfo itemInfo : authorizeInfo.getPersonalAuthorize().getItemList()) {
                            CheckboxItemView checkboxItemView = new CheckboxItemView(itemInfo);
                            authorizeItemViews.add(checkboxItemView);
                        }
                        AuthorizeTracker.exposeCookiesPersonal(authorizeInfo.getPersonalAuthorize().getItemList());
                        view.onBindingData(authorizeItemViews);
                    } else {
                        // Info that lacks a personal part or an item list is shown as an error.
                        view.error("mUserAuthorizeInfo == null");
                    }
                }
            }

            @Override
            public final void onError(String msg) {
                view.hideLoading();
                view.error(msg);
            }
        });
    }

    @Override
    public final void onCancel() {
        // Records the next-button click, then uploads the choices as they stand, with no bulk
        // change.
        AuthorizeTracker.trackClick("/buyer_user_authorize.cookies_personal.next_click","next_button",null,null);
        submitPersonalData();
    }

    @Override
    public final void onDismiss() {
        if (authorizeInfo != null) {
            // Here the cookie part, not the personal part, is passed to setAllChecked with true
            // before uploading.
            model.setAllChecked(authorizeInfo.getCookieAuthorize(), true);
        }
        submitPersonalData();
    }



    /// upload the data after registration, show a toast when a discount applies, and report the result
    public final void submitRegisterResult(String thirdRegisterUtFrom, boolean hasDiscount) {
        if (authorizeInfo != null) {
            // checkNotifyInRegister runs on the same personal authorization object before the
            // upload, so whatever it changes is what gets serialized; uploadPersonalData still
            // drops the promotions notification scene.
            model.checkNotifyInRegister(authorizeInfo.getPersonalAuthorize());
        }
        if (authorizeInfo != null) {
            view.showLoading();
            model.uploadPersonalData(authorizeInfo, new LazAbsRemoteListener() {
                @Override
                public void onResultSuccess(JSONObject result) {
                    if (null != result) {
                        MrvLogger.logInfo("AuthorizePersonalPresen", "uploadPersonalData---onResultSuccess:" + result);
                    }

                    // The success toast appears only when the caller says a discount applies. It
                    // inflates a custom layout with the application context and sits at the bottom
                    // of the screen.
                    if (hasDiscount) {
                        LazadaApplication instance = LazadaApplication.INSTANCE;
                        String toastText = view.getResources().getString(R.string.arise_launcher_edm_subscribe_now_success_toast);
                        final View toastRoot = LayoutInflater.from(instance).inflate(R.layout.arise_login_toast_special, null);
                        TextView tvToast = toastRoot.findViewById(R.id.toast_text);
                        tvToast.setText(toastText);
                        final Toast toast = new Toast(instance);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(toastRoot);
                        toast.show();

                    }


                    view.hideLoading();
                    view.closePage();

                    // Both outcomes report the register type and a success or fail result; the
                    // failure report also carries the response text.
                    HashMap<String, String> maps = new HashMap();
                    maps.put("register_type", thirdRegisterUtFrom);
                    maps.put("result", "success");
                    AuthorizeTracker.trackEdmSubscribeResult(maps);
                }

                @Override
                public void onResultError(MtopResponse error, String msg) {
                    MrvLogger.logError("AuthorizePersonalPresen", "uploadPersonalData---error: " + error);
                    HashMap<String, String> maps = new HashMap();
                    maps.put("register_type", thirdRegisterUtFrom);
                    maps.put("result", "fail");
                    maps.put("fail_result", error.toString());
                    AuthorizeTracker.trackEdmSubscribeResult(maps);

                    view.hideLoading();
                    view.closePage();
                }
            });
        } else {
            view.closePage();
        }
    }
}
