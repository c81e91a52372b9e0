/*
 * Presenter for the per-item cookie choice screen. Construction shows loading and fetches consent
 * data. On success, applyChoices builds the item list and wires each AuthorizeItemView switch so
 * the view's check state follows the switches, then binds the list and reports exposure. Reject
 * all, accept all and save preferences each track a click and end in submitChoice, which applies
 * and uploads the choice, records its version and posts follow-up work. Unlike the full-page
 * presenter, it never asks the view to close.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.task.LiveActivityTask;
import com.zalnotra.android.launcher.task.MtopPreRequestTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeHelper;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.BaseAuthorize;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;
import com.zalnotra.userauthorize.authorize.item.AuthorizeItemView;

import java.util.ArrayList;

public final class CookiesChoosePresenterImpl implements AuthorizeCallback {
    /**
     * Package-visible; the static applyChoices and the switch lambdas read it through the
     * presenter instance.
     */
    final CookiesView view;
    private UserAuthorizeInfo userInfo;

    private final  AuthorizeCookieModel model;

    /**
     * listPosition only goes on to the upload listener: 1 for accept or reject all, 0 for saving
     * the current selection. If userInfo is still null because the load has not finished or has
     * failed, nothing is saved, but the broadcast and background tasks still run.
     */
    private void submitChoice(final int listPosition) {
        UserAuthorizeInfo userInfo = this.userInfo;
        if (userInfo != null) {
            AuthorizeInfo authorizeInfo = userInfo.getCookieAuthorize();
            if (authorizeInfo != null && authorizeInfo.getItemList() != null && this.userInfo != null) {
                CookieAuthorHelper.getInstance().applyAuthorizeInfo(this.userInfo.getCookieAuthorize());
                this.model.saveCookieAuthorize(this.userInfo, new CookiesChooseUploadListener(this, listPosition));
            }

            //save cookie version
            BaseAuthorize cookieAuthorize = this.userInfo.getCookieAuthorize();
            if (cookieAuthorize != null) {
                CookieAuthorHelper.getInstance().saveCookieVersion(cookieAuthorize.getVersion());
            }
        }
        TaskExecutor.postBgDelayed(500,new CookiesChooseDefaultTask());

        // 通知关闭cookie授权弹窗
        Intent intent = new Intent("DIALOG_DISMISS_ACTION");
        intent.putExtra("DIALOG_DISMISS_SOURCE_KEY", "COOKIE_AUTHORIZE_POPUP");
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);

        TaskExecutor.postBg(new MtopPreRequestTask());

        // 拉起直播
        TaskExecutor.postBg(new LiveActivityTask());

    }


    /**
     * Reject all: every switch is cleared before submitting, so the uploaded choice has all items
     * off.
     */
    @Override
    public void onSuccess() {
        // 修改数据, 将所有的开关置为false
        if (userInfo != null) {
            AuthorizeHelper.setAllChecked(userInfo.getCookieAuthorize(), false);
        }
        AuthorizeTracker.trackCookiesChoose("/buyer_user_authorize.cookies_choose.reject_all_click", "cookie_choose_reject_all_button", null, null);
        // 完成授权
        submitChoice(1);
    }

     /**
      * The load starts from the constructor, so model is assigned before onFailure runs.
      */
     public CookiesChoosePresenterImpl(CookiesView view) {
        this.view = view;
        view.initView();
        model = new AuthorizeCookieModel();
        onFailure();
    }

    /**
     * Also the retry path. userInfo is stored before applyChoices, which reads it from the
     * presenter.
     */
    @Override
    public void onFailure() {
        // 显示加载窗口
        view.showLoading();
        model.loadAuthorizeInfo(new AuthorizeCallback2() {
            @Override
            public void onSuccess(UserAuthorizeInfo userInfo) {
                view.hideLoading();
                CookiesChoosePresenterImpl.this.userInfo = userInfo;
                applyChoices(CookiesChoosePresenterImpl.this);
            }

            @Override
            public void onError(String msg) {
                view.error(msg);
                view.hideLoading();
            }
        });
    }

    /**
     * Save preferences: unlike the other two actions, it leaves the switches as they are and
     * submits with position 0.
     */
    @Override
    public void onCancel() {
        AuthorizeTracker.trackCookiesChoose("/buyer_user_authorize.cookies_choose.save_preferences_click", "cookie_choose_save_preferences_button", null, null);
        submitChoice(0);
    }

    @Override
    public void onDismiss() {
        // 修改数据, 将所有的开关置为true
        if (userInfo != null) {
            // Accept all: every switch is set on before submitting with position 1.
            AuthorizeHelper.setAllChecked(userInfo.getCookieAuthorize(), true);
        }
        AuthorizeTracker.trackCookiesChoose("/buyer_user_authorize.cookies_choose.accept_all_click", "cookie_choose_accept_all_button", null, null);
        submitChoice(1);
    }


    /**
     * With no userInfo it reports "cookies info is null" to the view. Otherwise it binds only when
     * the view is not a CookiesChooseFragment, or when that fragment is still added, so a load
     * finishing after removal does nothing. Items are built with argument 2, whereas the full-page
     * presenter uses 1.
     */
    static void applyChoices(final CookiesChoosePresenterImpl cookiesChoosePresenterImpl) {
        if (cookiesChoosePresenterImpl.userInfo != null) {
            CookiesView cookiesView = cookiesChoosePresenterImpl.view;
            CookiesChooseFragment cookiesChooseFragment = null;
            if (cookiesView instanceof CookiesChooseFragment) {
                cookiesChooseFragment = (CookiesChooseFragment) cookiesView;
            }
            // 页面未添加时不绑定数据
            if (cookiesChooseFragment == null || cookiesChooseFragment.isAdded()) {
                Resources resources = cookiesChoosePresenterImpl.view.getResources();
                UserAuthorizeInfo userInfo = cookiesChoosePresenterImpl.userInfo;
                ArrayList itemList = AuthorizeHelper.buildItemList(resources, userInfo, 2);
                // A null list skips the listener wiring but is still passed to onBindingData.
                if (itemList != null) {

                    for (Object item : itemList) {
                        if (item instanceof  AuthorizeItemView) {
                            ((AuthorizeItemView) item).setItemSwitchListener(isChecked -> {

                                CookiesView view = cookiesChoosePresenterImpl.view;
                                boolean allAgreed = false;
                                if (isChecked) {
                                    // 判断一下是否满足全部同意
                                    allAgreed = AuthorizeHelper.isAllAgreed(cookiesChoosePresenterImpl.userInfo.getCookieAuthorize());

                                } else {
                                    // 开关关闭, 一定不是全部同意
                                }

                                view.updateCookieViewCheckState(allAgreed);
                            });
                        }
                    }

                }

                cookiesChoosePresenterImpl.view.onBindingData(itemList);
                BaseAuthorize cookieAuthorize = cookiesChoosePresenterImpl.userInfo.getCookieAuthorize();
                // A missing expired flag is reported as false.
                if (cookieAuthorize != null){
                    AuthorizeTracker.exposeCookiesChoose(
                            cookieAuthorize.getVersion(),
                            cookieAuthorize.getExpired() == null ? false : cookieAuthorize.getExpired());
                }
            }
        } else {
            cookiesChoosePresenterImpl.view.error("cookies info is null");
        }
    }

}
