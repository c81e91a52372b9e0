/*
 * Picks the RocketWebView a page will use and then tells that view to show itself. initWebView
 * tries, in order, a cached view for the URL, a pre-rendered flash view, a pre-hot view from
 * PreHotHelper, and finally a newly built default view, adding the chosen one to the webview
 * container with a fixed id. The path taken is recorded in usePreRender, usePreHotGCP or
 * usePreHotICMS, and loadUrl reads those flags, so initWebView has to run first. Reused views get
 * a JavaScript or pre-hot show-up notice instead of a fresh load, while the cached and default
 * paths fall through to the parent's loadUrl.
 */
package com.zalnotra.android.lazadarocket.fragment

import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ali.ha.fulltrace.c_2
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2
import com.alibaba.fastjson.JSONObject
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity
import com.zalnotra.android.rocket.RocketConfig
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils.ABResult
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager
import com.zalnotra.android.rocket.monitor.RocketUploadCenter
import com.zalnotra.android.rocket.network.LazadaRequest
import com.zalnotra.android.rocket.performance.PreHotHelper
import com.zalnotra.android.rocket.performance.PreRenderHelper
import com.zalnotra.android.rocket.webview.RocketWebView
import com.zalnotra.android.rocket.webview.RocketWebViewCacheManager
import com.zalnotra.android.rocket.webview.WebViewProperty
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.nav.extra.PrefetchHelper
import com.zalnotra.nav.manager.RouterTimeManager
import com.zaldelio.android.R

open class LazadaRocketPreFragment : LazadaRocketH5Fragment() {

  /**
   * At most one of these three flags is set per initWebView call, because each path returns right
   * after setting its flag. They stay false for cached and default views.
   */
  private var usePreHotGCP = false
  private var usePreRender = false
  private var usePreHotICMS = false


  private fun notifyShowPreRender() {
    // Brings the pre-rendered view on screen and passes the page URL to its webviewShowUp function
    // as a JSON string.
    if (mRocketWebView == null) {
      return
    }
    (mRocketWebView as RocketWebView).setBackStage(false)
    PreRenderHelper.getInstance().setOffScreen(false)
    val data = JSONObject()
    var url = oriUrl

    // The event id is swapped in only when the URL already carries a non-empty laz_event_id;
    // otherwise the URL is sent unchanged. Both lifecycle records use the view's event id, the
    // first stamped with the router's timestamp and the second with the current time.
    if (RocketAllLinkNodeMonitor.MonitorSwitches.isAllLinkNodeEnabled() && RocketAllLinkNodeMonitor.MonitorSwitches.isLifecycleEnabled()) {
      if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("laz_event_id"))) {
        url = PrefetchHelper.setQueryParameter(url, "laz_event_id", (mRocketWebView as RocketWebView).getAllLinkNodeEventId())
      }
      EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle((mRocketWebView as RocketWebView).getAllLinkNodeEventId(), url, RouterTimeManager.getInstance().getTimestamp(), 0, "", "router_open", "h5", "pre_render"))
      EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle((mRocketWebView as RocketWebView).getAllLinkNodeEventId(), url, System.currentTimeMillis(), 0, "container_create_stage", "show_up_screen_start", "h5", "pre_render"))
    }

    data.put("url", url)
    data.put("webViewType", "pre_render")
    a_2.c(TAG, "->h5预渲染上屏,url:" + url)

    RocketRouterRecordManager.getInstance().onCommonJsStart(url)
    // The JSON is embedded inside single quotes, so backslashes, single quotes and line
    // separators in the serialized data are escaped.
    val escapedData = data.toJSONString()
      .replace("\\", "\\\\")
      .replace("'", "\\'")
      .replace("\u2028", "\\u2028")
      .replace("\u2029", "\\u2029")
    // For a URL containing it's, the serialized JSON holds it's and becomes it\'s here, so the
    // single-quoted argument is not cut short.
    val javascript = "javascript:webviewShowUp('" + escapedData + "')"

    mRocketWebView.evaluateJavascript(javascript)
    PreRenderHelper.getInstance().appendLog("Rocket using H5 Prerender", "当前使用的是闪屏WebView ")
  }

  /**
   * When isDefault is true, the passed view is ignored, and a new RocketWebView is built on the
   * root view's context and marked as the default. When it is false, the passed view is used as
   * is, so it must be non-null. Either way the view is added to the container and given the fixed
   * webview id.
   */
  private fun useDefaultWebView(webView: RocketWebView?, containerView: ViewGroup, isDefault: Boolean): RocketWebView {
    var result = webView
    if (isDefault) {
      a_2.n(TAG, "use default WebView")
      val context: Context = mRootView.context
      val defaultWebView: RocketWebView
      // Fall back to the system WebView while the UC core is not ready
      if (!WVCore.getInstance().c() && RocketConfig.isSystemWebViewFallbackEnabled()) {
        c_2.g("RocketCreater", "uc未ready 直接降级使用系统内核")
        // The system-core flag is switched on only around this constructor call and reset right
        // after, so it covers just this view's creation.
        WVUCWebView.setUseSystemWebView(true)
        defaultWebView = RocketWebView(context)
        WVUCWebView.setUseSystemWebView(false)
      } else {
        c_2.g("RocketCreater", "uc已ready 使用uc内核")
        defaultWebView = RocketWebView(context)
      }
      result = defaultWebView
      RocketRouterRecordManager.getInstance().setLinkNodeType("default")
      result.setDefaultWebview(true)

    }
    containerView.addView(result)
    result!!.id = R.id.lazada_windvane_webview
    return result
  }

  protected override fun initWebView(): RocketWebView? {
    val url = oriUrl
    val containerView = mRootView.findViewById<View>(R.id.lazada_windvane_webview_container) as ViewGroup
    val cachedWebView = cacheWebView
    // A cached view gets its MutableContextWrapper rebased onto this fragment's context. None of
    // the use flags are set, so loadUrl goes to the parent's load.
    if (cachedWebView != null) {
      containerView.addView(cachedWebView)
      if (cachedWebView.getCurrentContext() is MutableContextWrapper) {
        (cachedWebView.getCurrentContext() as MutableContextWrapper).setBaseContext(context)
      }
      cachedWebView.id = R.id.lazada_windvane_webview
      mPageFinished = true
      return cachedWebView as RocketWebView
    }

    if (PreRenderHelper.isPreRendered(url) && PreRenderHelper.isH5PreRenderEnabled()) {
      val originData = PreRenderHelper.getInstance().detachFlashWebView(context)
      val webView = originData as RocketWebView?
      if (PreRenderHelper.isH5PreRender(webView) && webView != null) {
        RocketUploadCenter.trackContainerUseStatePre("shouldUse", "pre_render", "H5", url, null)
        val result = ABResult()
        val isMatchAB = result.isMatchAB
        PreRenderHelper.getInstance().appendLog("Rocket using H5 Prerender", "ab命中结果== " + isMatchAB)
        // The pre-rendered view is used only when the flash view is initialized and the URL lacks
        // lazpha_download. The AB result then decides between showing it, or destroying it and
        // building a default view that still carries the AB result.
        if (PreRenderHelper.getInstance().isFlashInited && !url.contains("lazpha_download")) {
          if (isMatchAB) {
            RocketRouterRecordManager.getInstance().setLinkNodeType("pre_render")
            RocketUploadCenter.trackContainerUseStatePre("used", "pre_render", "H5", url, null)
            // The UC extension's pre-render mark is cleared before the view is shown.
            if (webView.getUCExtension() != null) {
              webView.getUCExtension().setIsPreRender(false)
            }
            usePreRender = true
            mPageFinished = true
            assembleWebViewProperty(webView, result)
            return usePreRenderWebView(webView, containerView)
          } else {
            RocketUploadCenter.trackContainerUseStatePre("unUsed", "pre_render", "H5", url, "ab_bucket_unused")
            webView.destroy()
            return useDefaultWebView(null, containerView, true, result)
          }
        } else if (url.contains("testweb")) {
          return usePreRenderWebView(webView, containerView)
        } else {
          // Any other failure destroys the flash view, increments PreRenderHelper.failCount and
          // moves on to the pre-hot attempt.
          webView.destroy()
          PreRenderHelper.failCount++
          return useDefaultOrPreHotWebView(url, containerView)
        }
      }
      return useDefaultOrPreHotWebView(url, containerView)
    }
    return useDefaultOrPreHotWebView(url, containerView)
  }

  /**
   * Attaches the AB result as argObject on the view's WebViewProperty, creating the property if it
   * is missing. Nothing happens when the result is null or when its bucketId or releaseId is -1.
   */
  private fun assembleWebViewProperty(RocketWebView: RocketWebView?, result: ABResult?) {
    if ((result == null)
      || (-1L == result.bucketId)
      || (-1L == result.releaseId)) {
      return
    }
    var webViewProperty: WebViewProperty
    if (RocketWebView == null || RocketWebView.webViewProperty == null) {
      webViewProperty = WebViewProperty()
      RocketWebView!!.webViewProperty = webViewProperty
    } else {
      webViewProperty = RocketWebView.webViewProperty
    }
    webViewProperty.argObject = result
  }

  /**
   * Builds the cache key: the activity's intent URL when the host is a LazadaRocketWebActivity and
   * that URL is non-empty, otherwise oriUrl. In the fallback, a wh_prefetch value is replaced by
   * PrefetchHelper's key for it, so wh_prefetch=abc takes the value of getKey("abc"). Each read
   * calls takeCachedWebView, and initWebView reads it once into a local.
   */
  private val cacheWebView: RocketWebView?
    get() {
      var url: String? = null
      val activity = mCurrentActivity
      if (activity is LazadaRocketWebActivity) {
        url = activity.originUrlFromIntent
      }
      if (TextUtils.isEmpty(url)) {
        url = oriUrl
        if (url!!.contains("wh_prefetch")) {
          val sid = Uri.parse(url).getQueryParameter("wh_prefetch")
          url = PrefetchHelper.setQueryParameter(url, "wh_prefetch", PrefetchHelper.getInstance().getKey(sid))
        }
      }
      return RocketWebViewCacheManager.getInstance().takeCachedWebView(url)
    }

  /**
   * A view whose WebViewProperty has businessType "icms" sets usePreHotICMS; any other view,
   * including one with no property, sets usePreHotGCP. When there is no pre-hot view, a
   * pre-connect to oriUrl is started and a default view is built.
   */
  private fun useDefaultOrPreHotWebView(url: String, containerView: ViewGroup): RocketWebView {
    RocketUploadCenter.trackContainerUseStatePre("shouldUse", "pre_hot", "H5", url, null)
    val RocketWebView = PreHotHelper.getInstance().obtainWebView(context, url)
    if (RocketWebView != null) {
      var isRenderValueValid = false
      val webViewProperty: WebViewProperty? = RocketWebView.webViewProperty
      if ((webViewProperty != null)
        && "icms" == webViewProperty.businessType) {
        isRenderValueValid = true
      } else {
        isRenderValueValid = false
      }
      if (isRenderValueValid) {
        usePreHotICMS = true
      } else {
        usePreHotGCP = true
      }
      mPageFinished = true
      containerView.addView(RocketWebView)
      RocketWebView.id = R.id.lazada_windvane_webview
      RocketRouterRecordManager.getInstance().setLinkNodeType("pre_hot")
      a_2.n(TAG, "initWebView: abtest hit")
      RocketUploadCenter.trackContainerUseStatePre("used", "pre_hot", "H5", url, null)
      return RocketWebView
    } else {
      RocketUploadCenter.trackContainerUseStatePre("unUsed", "pre_hot", "H5", url, "custom_first_screen_failed")
      LazadaRequest.preConnect(oriUrl)
      return useDefaultWebView(null, containerView, true)
    }
  }


  /**
   * Behaves like the three-argument form, then attaches the AB result to whichever view it
   * returns.
   */
  private fun useDefaultWebView(RocketWebView: RocketWebView?, containerView: ViewGroup, isDefault: Boolean, result: ABResult?): RocketWebView {
    val resultWebView = useDefaultWebView(RocketWebView, containerView, isDefault)
    assembleWebViewProperty(resultWebView, result)
    return resultWebView
  }

  /**
   * Passes isDefault as false so the given view itself is added; the caller has already set the
   * link node type.
   */
  private fun usePreRenderWebView(RocketWebView: RocketWebView, containerView: ViewGroup): RocketWebView {
    a_2.n(TAG, "usePreRenderWebView")
    val resultWebView = useDefaultWebView(RocketWebView, containerView, false)
    return resultWebView
  }

  /**
   * A view is offered for caching only while mIsShowError is false.
   */
  override fun canCachedWebView(): Boolean {
    return !mIsShowError
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_lazada_windvane_mcp
  }

  override fun getLoadingProgressId(): Int {
    return R.id.rocket_web_loading_progress
  }

  /**
   * The pre-hot GCP and pre-render notices are posted to the UI queue, with GCP taking precedence
   * if both flags were set. The ICMS pre-hot notice runs at once on the current thread, and with
   * no flag set the parent performs a normal load.
   */
  override fun loadUrl() {
    if (usePreHotGCP || usePreRender) {
      TaskExecutor.postUi(Runnable {
        if (usePreHotGCP) {
          notifyShowPrehot()
        } else {
          notifyShowPreRender()
        }
      })
    } else if (usePreHotICMS) {
      notifyShowPrehot()
    } else {
      super.loadUrl()
    }
  }


  override fun notifyShowPrehot() {
    super.notifyShowPrehot()

  }

  /**
   * Drops the container's BELOW rule so the web view can extend under the app bar.
   */
  override fun onAppBarTranslate(): Boolean {
    // Returns true only when the container exists and uses RelativeLayout params. Reassigning
    // layoutParams makes the view apply the changed rule.
    if (mRootView != null) {
      val v: ViewGroup? = mRootView.findViewById<View>(R.id.lazada_windvane_webview_container) as ViewGroup?
      if (v != null) {
        val layoutParams = v.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
          layoutParams.removeRule(RelativeLayout.BELOW)
          v.layoutParams = layoutParams
          return true
        }
      }
    }
    return false
  }

  companion object {
    private val TAG = "LazadaRocketPreFragment"
  }
}
