/*
 * Receives the result of the settings upload that the presenter's saveChanges starts. Both
 * outcomes hide the loading dialog and refresh the cookie flag through CookieAuthorHelper, but
 * only success closes the page.
 */
package com.zalnotra.userauthorize.authorize.setting;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 将所有的cookie权限同步到后台
 */
class UploadAllAuthorizeListener extends LazAbsRemoteListener {

    private static final String TAG = "CookieSettingPresenterI";
    final AuthorizeSettingPresenterImpl presenter;

    @Override
    public void onResultSuccess(JSONObject data) {
        presenter.view.hideLoading();

        // Null data is not logged but still counts as a success.
        if (null != data) {
            EventLogUtils.logEvent("uploadAllAuthorize---onResultSuccess:", data, TAG);
        }
        CookieAuthorHelper.getInstance().fetchCookieFlag();
        presenter.view.closePage();
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String msg) {
        // On error the page stays open and its snapshot is unchanged, so leaving again finds the
        // same difference and retries the upload.
        presenter.view.hideLoading();
        CookieAuthorHelper.getInstance().fetchCookieFlag();
        AppLogger.e(TAG,"uploadAllAuthorize---error: "+ mtopResponse);
    }

    UploadAllAuthorizeListener(AuthorizeSettingPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }
}
