/*
 * Background job that asks CpxManager to track the install, tagged "cookie_authorize_default",
 * then starts the deep-link upload with the presenter's name as source.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.maintab.MainTabUtils;

class AuthorizeCookiesDefaultTask implements Runnable{
  @Override public void run() {
    //安装上报
    CpxManager.getInstance().trackInstallIfNeeded("cookie_authorize_default");
    // 拉起deep link
    Application application = LazGlobal.application;
    MainTabUtils.startDeepLinkUpload("AuthorizeCookiesPresenterImpl");
  }
}
