/*
 * This network callback belongs to a cookie-choice upload made for CookiesChoosePresenterImpl. The
 * tag is fixed when the upload is issued. Both paths refresh the cookie flag through the
 * CookieAuthorHelper singleton. Only a success that carries a body also logs it and passes
 * updateTag to the presenter's view through updateCookieViewCheckState.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Upload listener that carries the tag telling the view whether to refresh before closing.
 */
class CookiesChooseUploadListener extends LazAbsRemoteListener {
  final CookiesChoosePresenterImpl presenter;
  /**
   * The tag is handed to updateCookieViewCheckState unchanged. This class never inspects its
   * value.
   */
  final int updateTag;

  CookiesChooseUploadListener(CookiesChoosePresenterImpl presenter, int updateTag) {
    this.presenter = presenter;
    this.updateTag = updateTag;
  }

  @Override
  public void onResultSuccess(JSONObject dataEntry) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CookiesChoosePresenter",
        com.ali.ha.fulltrace.a_2.a("dataJson != null -> ").append(dataEntry != null).toString());
    // Refreshed before the body check, so it runs even when the success body is null.
    CookieAuthorHelper.getInstance().fetchCookieFlag();
    if (dataEntry != null) {
      EventLogUtils.logEvent("uploadCookieAuthorize---onResultSuccess:", dataEntry, "CookiesChoosePresenter");
      // The page advances only on a non-null body; on error or an empty body it stays open.
      this.presenter.view.updateCookieViewCheckState(this.updateTag);
    }
  }

  @Override
  public void onResultError(MtopResponse mtopResponse, String errorMsg) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CookiesChoosePresenter",
        "uploadCookieAuthorize---error: " + mtopResponse);
    // Errors refresh the flag but leave the page open so the user can retry.
    CookieAuthorHelper.getInstance().fetchCookieFlag();
  }
}
