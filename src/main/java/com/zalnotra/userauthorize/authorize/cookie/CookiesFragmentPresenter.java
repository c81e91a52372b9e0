/*
 * Variant of the cookie presenter used by the bottom-sheet dialog. It keeps the parent's accept,
 * reject and finish logic and replaces only the load. Because the parent constructor calls
 * onFailure, this override is the one that runs at construction.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.AuthorizeView;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;

/**
 * 加载cookie协议数据后直接将协议信息交给视图绑定
 */
public final class CookiesFragmentPresenter extends AuthorizeCookiesPresenterImpl {

  public CookiesFragmentPresenter(AuthorizeView view) {
    super(view);
  }

  /**
   * Exposure is reported only when cookie info is present and comes before binding. Null info is
   * still passed to the view.
   */
  @Override public void onFailure() {
    // 显示加载窗口
    view.showLoading();
    model.loadAuthorizeInfo(new AuthorizeCallback2() {
      @Override public void onSuccess(UserAuthorizeInfo userInfo) {
        view.hideLoading();
        CookiesFragmentPresenter.this.userInfo = userInfo;
        AuthorizeInfo authorizeInfo = userInfo.getCookieAuthorize();
        if (authorizeInfo != null) {
          Boolean expired = authorizeInfo.getExpired();
          AuthorizeTracker.exposeCookiesShow(authorizeInfo.getVersion(), expired == null ? false : expired);
        }
        view.onBindingData(authorizeInfo);
      }

      @Override public void onError(String msg) {
          view.error(msg);
          view.hideLoading();
      }
    });
  }

}
