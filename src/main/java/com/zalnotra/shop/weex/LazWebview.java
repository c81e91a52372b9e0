/*
 * Sets up a RocketWebView with the same page, user-agent, bridge and engine settings as the
 * nested-scroll web view, but without nested scrolling or ViewPager handling. The engine choice
 * comes from a remote config value.
 */
package com.zalnotra.shop.weex;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.WindVaneUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.android.rocket.webview.RocketWebView;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebSettings;

public class LazWebview extends RocketWebView {

  public LazWebview(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    WVUCWebView.setUseTaobaoNetwork(false);
    WebSettings webSetting = getSettings();
    webSetting.setLoadWithOverviewMode(true);
    webSetting.setUseWideViewPort(true);
    webSetting.setBuiltInZoomControls(true);
    webSetting.setSupportZoom(false);
    int h = WindVaneUtils.getScreenWidth(getContext());
    int w = WindVaneUtils.getScreenHeight(getContext());
    // Adds the screen size as " widthXheight" to the existing user agent, for example " 720X1280".
    String ex = String.format(" %dX%d", h, w);
    String a = webSetting.getUserAgentString();
    webSetting.setUserAgentString(a + ex);
    webSetting.setNeedInitialFocus(true);
    webSetting.setMixedContentMode(2);
    setVerticalScrollbarOverlay(true);
    setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    WVJsBridge.getInstance().setEnabled(true);
    setSupportDownload(true);

    // Any value other than "1", including the default "0", keeps the UC engine.
    String isSysWebView = OrangeConfig.getInstance().
        getConfig("ShopWebViewConfig", "IsSystemWebView", "0");
    WVUCWebView.setUseSystemWebView(isSysWebView.equals("1"));
  }
}
