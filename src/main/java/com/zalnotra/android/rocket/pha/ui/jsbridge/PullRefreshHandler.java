/*
 * Serves the pullRefresh bridge calls. It finds the page fragment whose web view made the call,
 * looking inside swiper pagers, and parses the params leniently. It then runs the named method on
 * that page. Each page method returns a boolean, and false becomes the "pull refresh not enabled"
 * error. Only a context that provides a tab container can lead to a page.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.IWebView;
import com.zalnotra.android.rocket.pha.core.phacontainer.ViewPagerFragment;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

import java.util.List;

/**
 * The "pullRefresh" module of the calling page: "start" / "stop" the refresh, "setBackgroundColor"
 * ({"color": "#rrggbb"}) and "setColorScheme" ({"colorScheme": "light" | "dark"}). A page without
 * the pull-refresh layout answers an error.
 */
final class PullRefreshHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        IPageFragment page = findPage(context, webView);
        if (page == null) {
            callback.onError("page not found");
            return;
        }
        JSONObject json = null;
        // A parse failure is swallowed and leaves json null. start and stop never read it,
        // setBackgroundColor then fails, and setColorScheme falls back to light.
        try {
            json = JSON.parseObject(params);
        } catch (Exception ignored) {
        }
        boolean done;
        switch (methodName) {
            case "start":
                done = page.startPullRefresh();
                break;
            case "stop":
                done = page.stopPullRefresh();
                break;
            case "setBackgroundColor":
                // "#abc" is widened to "#aabbcc" before parsing. An unreadable or missing colour
                // gives null, and the && then skips the page call and reports not done.
                Integer color = json != null ? CommonUtils.parseColorOrNull(json.getString("color")) : null;
                done = color != null && page.setBackgroundColor(color);
                break;
            case "setColorScheme":
                String scheme = json != null ? json.getString("colorScheme") : null;
                // Any value but "dark" maps to 0, including a missing key or unparsable params.
                done = page.setColorScheme("dark".equals(scheme) ? 1 : 0);
                break;
            default:
                // Returns early so the done/failed answer below is not sent as well.
                callback.onError("method: " + methodName + " not exists");
                return;
        }
        if (done) {
            callback.onSuccess("");
        } else {
            callback.onError("pull refresh not enabled");
        }
    }

    /** The page (or swiper frame) of the container whose web view is the caller. */
    private static IPageFragment findPage(Context context, IWVWebView webView) {
        if (!(context instanceof TabContainerProvider)) {
            return null;
        }
        ITabContainer container = ((TabContainerProvider) context).getTabContainer();
        List<IPageFragment> pages = container != null ? container.getPageFragments() : null;
        if (pages == null) {
            return null;
        }
        for (IPageFragment page : pages) {
            // For a pager only its child frames are matched, never the pager itself. The first
            // matching frame or page wins.
            if (page instanceof ViewPagerFragment) {
                for (Fragment frame : ((ViewPagerFragment) page).getChildFragmentManager().getFragments()) {
                    if (frame instanceof IPageFragment && isCaller((IPageFragment) frame, webView)) {
                        return (IPageFragment) frame;
                    }
                }
            } else if (isCaller(page, webView)) {
                return page;
            }
        }
        return null;
    }

    private static boolean isCaller(IPageFragment page, IWVWebView webView) {
        IWebView pageWebView = page.getWebView();
        // Compares by identity the bridge web view held by the page's wrapper with the caller.
        return pageWebView != null && pageWebView.getWebView() == webView;
    }
}
