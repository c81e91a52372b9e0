/*
 * Builds RocketWebView instances, making WindVane use the system web view for that one
 * construction when WVCore's c() is false and the rocket config matches its switch.
 */
package com.zalnotra.android.rocket;

import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.webview.RocketWebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RocketWebViewFactory {
    public static boolean shouldUseSystemWebView() {
        String[] useSysWebUcNoInit = new String[]{"rocket_config", "usesysweb_uc_no_init"};
        IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
        // With no config set yet the answer is false, so the default web view path is used.
        return rocketConfig != null ? rocketConfig.matchesUrls(useSysWebUcNoInit, false) : false;
    }

    @NotNull
    public static RocketWebView createWebView(@NotNull MutableContextWrapper context, @Nullable RocketWebView.WebViewClassification tag) {
        RocketWebView webView;
        if (!WVCore.getInstance().c() && shouldUseSystemWebView()) {
            // The flag is set only around this constructor and set back to false right after it.
            WVUCWebView.setUseSystemWebView(true);
            webView = new RocketWebView(context, tag);
            WVUCWebView.setUseSystemWebView(false);
        } else {
            webView = new RocketWebView(context, tag);
        }
        return webView;
    }
}
