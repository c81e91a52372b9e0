/*
 * When no native page type is given, initializes the web container. Once the container reports a
 * result, the task picks the web view engine from an A/B value and loads the landing URL through
 * the manager on the main thread. With a non-null page type the task does nothing. The url, uri
 * and forceReload fields are passed unchanged to loadUrlInner.
 */
package com.zalnotra.android.traffic.landingpage;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;
import com.zalnotra.android.traffic.landingpage.nativedata.NativePageType;

import mtopsdk.mtop.domain.EnvModeEnum;

final class RocketWebViewSetupTask implements Runnable {
    final LandingPageManager manager;
    final NativePageType pageType;
    final LandingPageManager.LandingPageInfo pageInfo;
    final Context context;
    final String url;
    final Uri uri;
    final boolean forceReload;

    RocketWebViewSetupTask(LandingPageManager manager, NativePageType pageType, LandingPageManager.LandingPageInfo pageInfo, Context context, String url, Uri uri, boolean forceReload) {
        this.manager = manager;
        this.pageType = pageType;
        this.pageInfo = pageInfo;
        this.context = context;
        this.url = url;
        this.uri = uri;
        this.forceReload = forceReload;
    }

    @Override
    public void run() {
        if (pageType == null) {
            RocketContainer rocketContainer = RocketContainer.getInstance();
            rocketContainer.initWeb(new IRocketWebViewHandle.WebViewCallback() {
                @Override
                public void onResult() {
                    // The experiment id is chosen by whether the network environment is in prepare
                    // mode. Value 1 selects the system WebView and 2 turns it off. Any other value
                    // leaves the current setting unchanged.
                    String abVersion = AbTestHelper.getAbValue("home", "landing_page_webview", EnvModeEnum.PREPARE.equals(LazUserMtopUtils.getEnvMode()) ? "17206028944754" : "17206025362010", "flag", "0");
                    if (TextUtils.equals(abVersion, "1")) {
                        WVUCWebView.setUseSystemWebView(true);
                    } else if (TextUtils.equals(abVersion, "2")) {
                        WVUCWebView.setUseSystemWebView(false);
                    }
                    // The callback may arrive off the main thread. Loading runs directly when
                    // already on the main thread and is posted otherwise, so it always happens
                    // there.
                    if (MainThreadUtils.isMainThread()) {
                        LandingPageManager.loadUrlInner(manager, pageInfo, context, url, uri, forceReload);
                    } else {
                        MainThreadUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LandingPageManager.loadUrlInner(manager, pageInfo, context, url, uri, forceReload);

                            }
                        });
                    }
                }
            });
        }
    }
}
