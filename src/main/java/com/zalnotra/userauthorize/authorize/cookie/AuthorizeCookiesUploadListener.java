/*
 * This network callback belongs to the cookie-authorization upload made for
 * AuthorizeCookiesPresenterImpl. A success logs the response body when there is one. An error logs
 * the response as text. Both paths end by asking the CookieAuthorHelper singleton to fetch the
 * cookie flag again.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Upload listener that refreshes the cookie flag whether the upload succeeds or fails.
 */
class AuthorizeCookiesUploadListener extends LazAbsRemoteListener {
  final AuthorizeCookiesPresenterImpl presenter;

  AuthorizeCookiesUploadListener(AuthorizeCookiesPresenterImpl presenterImpl) {
    this.presenter = presenterImpl;
  }

  @Override
  public void onResultSuccess(JSONObject jSONObject) {
    // A null body skips only the event log. The flag refresh below still runs.
    if (jSONObject != null) {
      EventLogUtils.logEvent("uploadCookieAuthorize---onResultSuccess:", jSONObject, "CookiesPresenterImpl");
    }
    // Refreshed on both paths so the local flag tracks the server even when the response body is
    // empty.
    CookieAuthorHelper.getInstance().fetchCookieFlag();
  }

  @Override
  public void onResultError(MtopResponse mtopResponse, String errorMsg) {
    // The response is joined into the message with string concatenation, so a null response shows
    // as the text null rather than throwing.
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CookiesPresenterImpl",
        "uploadCookieAuthorize---error: " + mtopResponse);
    CookieAuthorHelper.getInstance().fetchCookieFlag();
  }
}
