/*
 * Background job posted 500 ms after a choice on the per-item cookie screen. It requests install
 * tracking tagged "cookie_authorize_choose" and starts the deep-link upload.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.maintab.MainTabUtils;

 class CookiesChooseDefaultTask implements Runnable {
    @Override public void run() {
        //安装上报
        CpxManager.getInstance().trackInstallIfNeeded("cookie_authorize_choose");
        // 拉起deep link
        Application application = LazGlobal.application;
        MainTabUtils.startDeepLinkUpload("CookiesChoosePresenterImpl");
    }
}
