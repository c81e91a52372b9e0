/*
 * Presenter for the full-page cookie consent screen. Construction sets up the view and starts
 * loading consent data at once. The accept and reject handlers set every switch, track the click
 * and end in finishAuthorize, which applies and saves the choice and then closes the page.
 * userInfo stays null until a load succeeds. In that case finishing skips the save but still runs
 * the follow-up tasks. The view handles loading, error, binding and closing, and the model handles
 * loading and saving.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.content.Intent;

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
import com.zalnotra.userauthorize.authorize.AuthorizeView;
import com.zalnotra.userauthorize.authorize.BaseAuthorize;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;

public class AuthorizeCookiesPresenterImpl implements AuthorizeCallback {
  protected final AuthorizeView view;
  protected UserAuthorizeInfo userInfo;
  protected AuthorizeCookieModel model;

  /**
   * Shared end of accept and reject. The consent is applied locally before the model uploads it,
   * and its version is recorded. Follow-up work is then posted: the install and deep-link job 500
   * ms later, a local broadcast naming the cookie popup as dismissed, and two background tasks.
   * Only after that is the view asked to close.
   */
  private void finishAuthorize() {
    if (userInfo != null) {
      AuthorizeInfo authorizeInfo = userInfo.getCookieAuthorize();
      if (authorizeInfo != null && authorizeInfo.getItemList() != null && userInfo != null) {
        CookieAuthorHelper.getInstance().applyAuthorizeInfo(userInfo.getCookieAuthorize());
        model.saveCookieAuthorize(userInfo, new AuthorizeCookiesUploadListener(this));
      }

      //save cookie version
      BaseAuthorize cookieAuthorize = userInfo.getCookieAuthorize();
      if (cookieAuthorize != null) {
        CookieAuthorHelper.getInstance().saveCookieVersion(cookieAuthorize.getVersion());
      }
    }
    TaskExecutor.postBgDelayed(500,new AuthorizeCookiesDefaultTask());
    // 通知关闭cookie授权弹窗
    Intent intent = new Intent("DIALOG_DISMISS_ACTION");
    intent.putExtra("DIALOG_DISMISS_SOURCE_KEY", "COOKIE_AUTHORIZE_POPUP");
    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    TaskExecutor.postBg(new MtopPreRequestTask());

    // 拉起直播
    TaskExecutor.postBg(new LiveActivityTask());

    view.closePage();
  }

  /**
   * 点击拒绝事件
   */
  @Override
  public void onSuccess() {
    // 修改数据, 将所有的开关置为false
    if (userInfo != null) {
      // Reject all: clears every switch first, so the saved choice has all items off.
      AuthorizeHelper.setAllChecked(userInfo.getCookieAuthorize(), false);
    }
    AuthorizeTracker.trackCookiesShow("/buyer_user_authorize.cookies_show.reject_all_click", "reject_all_button", null, null);
    // 完成授权
    finishAuthorize();
  }

  /**
   * 点击接受事件
   */
  @Override
  public void onDismiss() {
    // 修改数据, 将所有开关置为true
    if (userInfo != null) {
      // Accept all: turns every switch on before the same finish path.
      AuthorizeHelper.setAllChecked(userInfo.getCookieAuthorize(), true);
    }
    AuthorizeTracker.trackCookiesShow("/buyer_user_authorize.cookies_show.accept_all_click", "accept_all_button", null, null);
    // 完成授权
    finishAuthorize();
  }

  @Override
  public void onCancel() {
  }

  /**
   * Because onFailure is called last, the load starts as soon as the presenter exists. model has
   * to be assigned before that call, since an override such as CookiesFragmentPresenter's runs
   * here, before the subclass constructor body.
   */
  public AuthorizeCookiesPresenterImpl(AuthorizeView view) {
    this.view = view;
    view.initView();
    model = new AuthorizeCookieModel();
    onFailure();
  }

  /**
   * Used for both the first load and the retry. On success it stores userInfo, binds items built
   * with argument 1 and reports exposure, treating a missing expired flag as false. On error it
   * shows the message and then hides loading.
   */
  @Override
  public void onFailure() {
    // 显示加载窗口
    view.showLoading();
    model.loadAuthorizeInfo(new AuthorizeCallback2() {
      @Override
      public void onSuccess(UserAuthorizeInfo userInfo) {
        view.hideLoading();
        AuthorizeCookiesPresenterImpl.this.userInfo = userInfo;
        view.onBindingData(AuthorizeHelper.buildItemList(view.getResources(), AuthorizeCookiesPresenterImpl.this.userInfo, 1));
        BaseAuthorize cookieAuthorize = userInfo.getCookieAuthorize();
        if (cookieAuthorize != null) {
          Boolean expired = cookieAuthorize.getExpired();
          AuthorizeTracker.exposeCookiesShow(cookieAuthorize.getVersion(), expired == null ? false : expired);
        }
      }

      @Override public void onError(String msg) {
        view.error(msg);
        view.hideLoading();
      }
    });
  }

}
