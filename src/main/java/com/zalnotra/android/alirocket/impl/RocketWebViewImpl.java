/*
 * Process-wide singleton that lets the Rocket container reach the app's WebView layer. Only three
 * methods do work. initWebView starts WindVane. shouldOverrideUrl hands the decision to
 * PreHotHelper. handleUrl declines every URL. The lifecycle, toolbar and callback methods have
 * empty bodies, and the two getters return null, so callers get no toolbar or pre-launched WebView
 * from here.
 */
package com.zalnotra.android.alirocket.impl;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventSink;
import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;

/**
 * LAZ WebView Handle API : Rocket Entry.
 *
 * PHA or Rocket App invoke implements APIs
 * to communicate with LAZ WebView.
 */
public class RocketWebViewImpl implements IRocketWebViewHandle {

    /**
     * Created lazily by getInstance under a class lock, which stops concurrent first calls from
     * each building an instance.
     */
    private static RocketWebViewImpl instance;

    private RocketWebViewImpl() {
    }

    public static RocketWebViewImpl getInstance() {
        if (instance == null) {
            synchronized (RocketWebViewImpl.class) {
                if (instance == null) {
                    instance = new RocketWebViewImpl();
                }
            }
        }
        return instance;
    }

    /**
     * RocketTaskHelper.init calls onStart and then onStop during start-up. Both do nothing here.
     */
    @Override
    public final void onStart() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void bindToolbar(LazToolbar lazToolbar,
                                  ActionBarEventSink sink,
                                  RocketSearchViewContainer rocketSearchViewContainer) {

    }

    @Override
    public void setActionBarEvent(RocketNavigationHandler rocketNavigationHandler) {
    }

    @Override
    public final void reload() {

    }

    @Override
    public LazToolbar getToolbar() {
        // Callers have to handle a null toolbar.
        return null;
    }

    /**
     * Starts WindVane through LazadaWebInit; a second call finds it started and does nothing more.
     */
    @Override
    public final void initWebView() {
        com.zalnotra.android.lazadarocket.LazadaWebInit.initWindVane(com.zalnotra.android.common.LazGlobal.application, null);
    }

    @Override
    public final void destroy() {

    }

    @Override
    public final boolean shouldOverrideUrl(String currentUrl, String newUrl) {
        // The third argument is always true for this entry point. The decision comes entirely from
        // PreHotHelper.
        return PreHotHelper.getInstance().shouldPreHot(currentUrl, newUrl, true);
    }

    @Override
    public final void setCallback(WebViewCallback callback) {

    }

    @Override
    public final boolean handleUrl(Activity activity, String url) {
        // Returning false leaves every URL to the caller's default handling.
        return false;
    }

    public WVUCWebView getPreLaunchWebViewAndClear() {
        return null;
    }
}
