package com.zalnotra.android.myaccount.oldlogic.interceptor;

import android.app.Activity;

import com.zalnotra.android.myaccount.oldlogic.fragment.LazMyAccountWebFragment;
import com.zalnotra.nav.Dragon;

/**
 * Help center links: web pages stay in the help page; any other link (an app page) is opened by
 * the app's navigation.
 */
public class HelpCenterInterceptor implements LazMyAccountWebFragment.UrlInterceptor {
    private final Activity activity;

    public HelpCenterInterceptor(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean intercept(String url) {
        // A null link and any http or https link return false, so the web page loads them itself.
        // Every other link goes to app navigation and counts as handled.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Dragon.fromUrl(activity, url).start();
        return true;
    }
}
