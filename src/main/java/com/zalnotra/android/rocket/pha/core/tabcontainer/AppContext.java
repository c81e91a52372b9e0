/*
 * Holds what a page's plugin bridge needs: the owning PHA container, the page URL, a plugin entry
 * manager and a web view. release drops the container and web view and destroys the entry manager,
 * after which getContext returns null.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;

public class AppContext {

  private IPHAContainer container;
  private String pageUrl;
  private WVPluginEntryManager entryManager = null;
  private IWVWebView webView;

  public AppContext(IPHAContainer container, String pageUrl) {
    this.container = container;
    this.pageUrl = pageUrl;
  }

  /**
   * The entry manager is destroyed before it is dropped; the page URL is kept.
   */
  public final void release(){
    container = null;
    if(null!=webView){
      webView = null;
    }
    if(null!=entryManager){
      entryManager.onDestroy();
      entryManager = null;
    }
  }

  /**
   * 返回持有此上下文的容器
   */
  public IPHAContainer getActivity() {
    return container;
  }

  public Context getContext() {
    if (getActivity() != null) {
      return getActivity().getContext();
    }
    return null;
  }

  /**
   * 获取当前的入口管理器
   */
  public WVPluginEntryManager getEntryManager() {
    return entryManager;
  }

  public IWVWebView getIWVWebView() {
    return webView;
  }

  public String getPageUrl(){
    return pageUrl;
  }

  /**
   * 设置入口管理器
   */
  public void setEntryManager(WVPluginEntryManager entryManager) {
    this.entryManager = entryManager;
  }

  public void setIWVWebView(IWVWebView IWVWebView) {
    this.webView = IWVWebView;
  }

}
