/*
 * Adapts the app's web container hooks to IRocketWebViewHandle through a lazily created singleton.
 * On start it copies SSR switches and a UC core wait time from the rocket_config OrangeConfig
 * namespace into private shared preferences. Pause and toolbar binding go to the
 * LazadaNavigationBarMgt singleton. URL override checks and web view setup go to one shared
 * RocketWebViewImpl instance. Setting a callback starts WindVane initialization, and InitListener
 * relays its success back to that callback.
 */
package com.zalnotra.android.lazadarocket.impl

import android.app.Activity
import android.content.Context
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils

import com.zalnotra.android.alirocket.impl.RocketWebViewImpl
import com.zalnotra.android.base.LazToolbar
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.lazadarocket.LazadaWebInit
import com.zalnotra.android.lazadarocket.manager.LazadaNavigationBarMgt
import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventSink
import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle
import com.zalnotra.android.rocket.nav.RocketNavigationHandler
import com.zalnotra.android.rocket.pha.ui.PhaInitializer
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer
import com.zalnotra.android.weex.utils.UrlHandleUtils
import com.zalnotra.nav.extra.rocket.SSRManager
import com.taobao.orange.OrangeConfig

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class LazRocketWebViewImpl private constructor() : IRocketWebViewHandle {
    companion object {
        /**
         * Created on the first getInstance call and then reused for the life of the process.
         */
        private var instance: LazRocketWebViewImpl? = null
        /**
         * Fetched once when the companion is initialized; shouldOverrideUrl and initWebView
         * delegate to it.
         */
        private val rocketWebViewImpl: RocketWebViewImpl = RocketWebViewImpl.getInstance()

        @JvmStatic
        fun getInstance(): LazRocketWebViewImpl {
            // The outer check skips locking once the instance exists. The inner check, under the
            // class lock, stops two threads that both saw null from each creating an instance.
            if (null == instance) {
                synchronized(LazRocketWebViewImpl::class.java) {
                    if (null == instance) {
                        instance = LazRocketWebViewImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Relays WindVane init completion to the optional WebViewCallback; when the callback is null,
     * success is dropped.
     */
    private class InitListener(private val callback: IRocketWebViewHandle.WebViewCallback?)
        : LazadaWebInit.InitCallback {
        override fun initSuccessful() {
            if (null != callback) {
                callback.onResult()
            }
        }
    }

    override fun onStart() {
        SSRManager.getInstance()
        // Copy the remote SSR switches into local preferences
        val ssrShared = LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE)
        // Each switch defaults to the string "false", and only the exact string "true" is stored
        // as true, so "TRUE" or "1" are stored as false.
        val enableSSR = OrangeConfig.getInstance().getConfig("rocket_config", "enable_ssr", "false")
        val enableSSRDeeplink = OrangeConfig.getInstance().getConfig("rocket_config", "enable_ssr_deeplink", "false")
        val enableSSRMTOP = OrangeConfig.getInstance().getConfig("rocket_config", "enable_ssr_mtop", "false")
        val allGcpPageEnableSSR = OrangeConfig.getInstance().getConfig("rocket_config", "all_gcp_page_enable_ssr", "false")
        val coldBootGcpPageEnableSSR = OrangeConfig.getInstance().getConfig("rocket_config", "cold_boot_gcp_page_enable_ssr", "false")
        // The black list is stored as the raw config string, which is empty when unset.
        val ssrBlackList = OrangeConfig.getInstance().getConfig("rocket_config", "ssr_black_list", "")
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        ssrShared.edit()
                .putBoolean("enable_ssr", "true" == enableSSR)
                .putBoolean("enable_ssr_deeplink", "true" == enableSSRDeeplink)
                .putBoolean("enable_ssr_mtop", "true" == enableSSRMTOP)
                .putBoolean("all_gcp_page_enable_ssr", "true" == allGcpPageEnableSSR)
                .putBoolean("cold_boot_gcp_page_enable_ssr", "true" == coldBootGcpPageEnableSSR)
                .putString("ssr_black_list", ssrBlackList)
                .apply()
        // The value is stored only when it is non-empty. For example, "300" is stored as 300,
        // while "3s" makes toInt throw; the exception is swallowed and any earlier stored value
        // stays.
        val ucCoreWaitMills = OrangeConfig.getInstance().getConfig("rocket_config", "ucCoreWaitMills", "")
        try {
            if (!TextUtils.isEmpty(ucCoreWaitMills)) {
                LazGlobal.application.getSharedPreferences("web", Context.MODE_PRIVATE).edit().putInt("ucCoreWaitMills", ucCoreWaitMills.toInt()).apply()
            }
        } catch (e: Exception) {
        }
    }

    override fun onStop() {}

    override fun onPause() {
        LazadaNavigationBarMgt.getInstance().onPause()
    }

    override fun setActionBarEvent(handler: RocketNavigationHandler) {
    }

    override fun bindToolbar(toolbar: LazToolbar?, actionBarEventSink: ActionBarEventSink?, container: RocketSearchViewContainer?) {
        LazadaNavigationBarMgt.getInstance().bindViews(toolbar, actionBarEventSink, container)
    }

    /**
     * Always returns null here, even after bindToolbar has been called.
     */
    override fun getToolbar(): LazToolbar? {
        return null
    }

    override fun handleUrl(activity: Activity, url: String): Boolean {
        return UrlHandleUtils.handleUrl(activity, url)
    }

    override fun reload() {
        PhaInitializer.init(LazGlobal.application)
    }

    override fun shouldOverrideUrl(url: String, firstUrl: String): Boolean {
        return rocketWebViewImpl.shouldOverrideUrl(url, firstUrl)
    }

    /**
     * Registering a callback triggers WindVane initialization, and the callback fires only through
     * InitListener.initSuccessful.
     */
    override fun setCallback(callback: IRocketWebViewHandle.WebViewCallback?) {
        LazadaWebInit.initWindVane(LazGlobal.application, InitListener(callback))
    }

    override fun initWebView() {
        rocketWebViewImpl.initWebView()
    }

    override fun destroy() {
        LazadaWebInit.initWindVane(LazGlobal.application, null)
    }

    /**
     * Each call constructs a new WVUCWebView on the application context; nothing is cached or
     * cleared here.
     */
    fun getPreLaunchWebViewAndClear(): WVUCWebView {
        return WVUCWebView(LazGlobal.application)
    }
}
