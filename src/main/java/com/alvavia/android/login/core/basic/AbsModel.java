/*
 * Base model that keeps the view context, the attached view and a lazily created LoginRouter, and
 * opens secure verification pages. AbsPresenter calls onCreate and then setView right after
 * constructing it.
 */
package com.alvavia.android.login.core.basic;

import android.content.Context;
import android.text.TextUtils;

import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.router.LoginRouter;

public class AbsModel implements IModel {

  public Context mContext;
  private LoginRouter router;

  private IView view;

  public LoginRouter getLoginRouter() {
    // The router is created once under this lock and bound to mContext, so onCreate must run first
    // or the router receives a null context.
    synchronized (this) {
      if (router == null) {
        router = new LoginRouter();
        router.onCreate(mContext);
      }
      return router;
    }
  }

  public final void openSecureVerification(SecureVerification verification) {
    // Any loading dialog is dismissed first; a non-empty verification url is then opened with no
    // extras, and an empty one leaves only the dismissal.
    if (view != null) {
      view.dismissLoading();
    }
    String url = verification.url;
    String token = verification.token;

    if (!TextUtils.isEmpty(url)) {
      new StringBuilder(url);
      if (!TextUtils.isEmpty(token)) {
        url.indexOf("?");
      }
      getLoginRouter().navigate(url, null);
    }

  }

  @Override
  public void onCreate(Context context) {
    mContext = context;
  }

  @Override
  public void setView(IView view) {
    this.view = view;
  }
}
