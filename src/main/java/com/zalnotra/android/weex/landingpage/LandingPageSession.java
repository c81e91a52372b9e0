/*
 * Keeps one process-wide session for the landing page. createFragment builds a configuration
 * context and wraps it, obtains a webview (pre-warmed when allowed), records the URL and page
 * properties, and pushes tracking state. It then returns a LandingPageH5Fragment configured
 * through a Bundle. The getters read back what the most recent createFragment call stored.
 */
package com.zalnotra.android.weex.landingpage;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.util.ConfigHelper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Landingpage session, to manage the context, webview and page properties
 */
public final class LandingPageSession {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static LandingPageSession instance = new LandingPageSession();;

    /**
     * The session's webview is built on this wrapper rather than directly on the configuration
     * context.
     */
    private MutableContextWrapper contextWrapper;
    private Context context;
    private RocketWebView webView;
    private String currentUrl;                     // current url
    private Map<String, String> pageProperties;    // pageProps

    private LandingPageSession() {
    }

    public static LandingPageSession getInstance() {
        return instance;
    }

    public void release() {
    }

    /**
     * Only drops the session's reference; the webview itself is not destroyed here.
     */
    public void releaseWebView() {
        webView = null;
    }

    public Context getContext() {
        return context;
    }

    public OnPageFinishedListener getWebViewClient() {
        return null;
    }

    final String getCurrentUrl() {
        return currentUrl;
    }

    public RocketWebView getWebView() {
        return webView;
    }

    /**
     * Creates fragment & webview.
     */
    @Nullable
    public Fragment createFragment(Application context, Uri url, HashMap pageProps) {
        // Returns null without touching stored state when either argument is null; pageProps must
        // be non-null with String keys and values, as it is iterated and cast without checks.
        if (context == null || url == null) {
           return null;
        }

        Context mContext = context.createConfigurationContext(context.getResources().getConfiguration());
        this.context = mContext;
        context.toString();
        Objects.toString(mContext);
        this.contextWrapper = new MutableContextWrapper(mContext);
        boolean prehotEnabled = ConfigHelper.isCommonFeatureEnabled("enable_landingpage_prehot");
        RocketWebView webView = null;
        // Test and debug builds always try the pre-warmed webview for this URL, otherwise only
        // when the enable_landingpage_prehot feature is on; a fresh RocketWebView is made when
        // none is available.
        if (Config.TEST_ENTRY || Config.DEBUG || prehotEnabled) {
            webView = PreHotHelper.getInstance().obtainWebView(contextWrapper, url.toString());
            Objects.toString(webView);
            com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("LandingpagePrehot", 19999, "shouldUsePrehot", url.toString(), null, null).build());
            if (webView == null) {
                UTAnalytics.getInstance().getDefaultTracker().send(new UTOriginalCustomHitBuilder("LandingpagePrehot", 19999, "notUsePrehot", url.toString(), null, null).build());
                webView = new RocketWebView(contextWrapper);
            }
        } else {
            webView = new RocketWebView(contextWrapper);
        }
        this.webView = webView;
        // pageProperties must be stored before updateTrackingContext, which reads it; both the
        // configuration context and the wrapper are updated so tracking sees the same page
        // whichever of them is used.
        this.pageProperties = pageProps;
        // tracking
        updateTrackingContext(this.context);
        updateTrackingContext(contextWrapper);
        Bundle bundle = new Bundle();
        Iterator entries = pageProps.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            bundle.putString(key, value);
        }
        String urlStr = url.toString();
        // Both flags default to false when the parameter is absent and are copied into the
        // fragment arguments alongside the original URL.
        boolean transparentNav = url.getBooleanQueryParameter("wx_navbar_transparent", false);
        boolean hideRMenus = url.getBooleanQueryParameter("hideRMenus", false);
        currentUrl = urlStr;
        bundle.putString("__original_url__", urlStr);
        bundle.putByte("_from_web_activity_", (byte) 49);
        bundle.putBoolean("wx_navbar_transparent", transparentNav);
        bundle.putBoolean("hideRMenus", hideRMenus);

        return Fragment.instantiate(this.context, LandingPageH5Fragment.class.getName(), bundle);
    }

    public MutableContextWrapper getContextWrapper() {
        return contextWrapper;
    }


    public void updateTrackingContext(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(context, UTPageStatus.UT_H5_IN_WebView);

        // Page status is always set; properties are pushed only when non-empty, then also handed
        // by reflection to the tracker's page event object as next-page properties. Any reflection
        // failure is swallowed, leaving just the public update.
        Map<String, String> properties = pageProperties;
        if (properties != null && properties.size() > 0) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, pageProperties);
            try{
                UTPageHitHelper helper = UTPageHitHelper.getInstance();
                Method m = UTPageHitHelper.class.getDeclaredMethod("_getOrNewAUTPageEventObject",Object.class);
                m.setAccessible(true);
                Object event = m.invoke(helper,context);
                if (event != null) {
                    Method setProperties = event.getClass().getDeclaredMethod("setNextPageProperties",Map.class);
                    setProperties.setAccessible(true);
                    setProperties.invoke(event,pageProperties);
                }
            }catch (Throwable e) {
                //
            }
        }

    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

}
