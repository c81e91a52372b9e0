/*
 * Configures a WVUCWebView subclass; both constructors run the same init. That init calls
 * setUseTaobaoNetwork(false) and enables JavaScript, DOM storage, file access, app cache and
 * multiple windows. It also appends the screen size to the user agent and enables the shared
 * WindVane JS bridge.
 */
package com.zalnotra.android.lazadarocket.pay

import android.content.Context
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.jsbridge.WVJsBridge
import android.util.AttributeSet
import android.view.View

import com.zalnotra.android.rocket.util.RocketScreenUtil
import com.uc.webview.export.WebSettings

class LazadaWVPayWebview : WVUCWebView {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        setUseTaobaoNetwork(false)
        val settings: WebSettings = getSettings()
        settings.setBuiltInZoomControls(true)
        // setSupportZoom and setBuiltInZoomControls are set again further down, and those later
        // values, with zoom on, are the ones that take effect.
        settings.setSupportZoom(false)
        val width = RocketScreenUtil.getScreenWidth(this.context)
        val height = RocketScreenUtil.getScreenHeight(this.context)
        // For example, a 1080 by 2340 screen appends " 1080X2340"; the leading space separates it
        // from the existing agent string.
        val screenRect = java.lang.String.format(" %dX%d", width, height)
        settings.setUserAgentString(settings.getUserAgentString() + screenRect)
        settings.setNeedInitialFocus(true)
        settings.setJavaScriptEnabled(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setSupportMultipleWindows(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setDomStorageEnabled(true)
        // App cache files go in this context's cache directory.
        settings.setAppCachePath(getContext().getCacheDir().toString())
        settings.setAllowFileAccess(true)
        settings.setAppCacheEnabled(true)
        settings.setCacheMode(-1)
        setVerticalScrollbarOverlay(true)
        setOverScrollMode(View.OVER_SCROLL_NEVER)
        setSupportDownload(true)
        // This call acts on the shared WVJsBridge instance, not on this view.
        WVJsBridge.getInstance().setEnabled(true)
    }

}
