/*
 * Completes the account country switch started by saveCountryAndLanguage. Success shows the view's
 * empty state and failure shows the error message as a toast; both then end the presenter's flow
 * through finishAndRefresh.
 */
package com.zalnotra.settings.changecountry.presenter;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.model.callback.SimpleLoginCallback;
import com.alvavia.android.login.utils.DebugFlags;

final class LoginCallbackHandler implements SimpleLoginCallback {
  final BaseChangeCountryPresenterImpl presenter;

  LoginCallbackHandler(BaseChangeCountryPresenterImpl presenter, String countryCodeToSwitch) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(JSONObject accessToken) {
    int logLevel = DebugFlags.logLevel;
    presenter.view.showEmptyState();
    BaseChangeCountryPresenterImpl.finishAndRefresh(presenter);
  }

  @Override
  public final void onFailed(String errorCode, String errorMsg) {
    int logLevel = DebugFlags.logLevel;
    presenter.view.showToast(errorMsg);
    BaseChangeCountryPresenterImpl.finishAndRefresh(presenter);
  }
}
