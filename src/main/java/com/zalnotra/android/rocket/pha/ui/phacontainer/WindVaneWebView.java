/*
 * Stands in for a WindVane web view without a real WebView, letting WindVane code reach the PHA
 * page through an AppContext supplied with setContext. URL, view and context come from that
 * AppContext and its activity. Before setContext, getUrl returns a fixed name and getView and
 * getContext return null. Loading, script evaluation, caching and loading-view calls do nothing,
 * and fireEvent is the one method here that pushes data back to the page.
 */
package com.zalnotra.android.rocket.pha.ui.phacontainer;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.tabcontainer.AppContext;

public class WindVaneWebView implements IWVWebView {
  private AppContext appContext;
  private String activeData;

  public WindVaneWebView() {

  }

  public void setContext(AppContext context) {
    this.appContext = context;
  }

  @Override
  public void setDataOnActive(String data){
    this.activeData = data;
  }

  @Override
  public String getDataOnActive(){
    return activeData;
  }

  @Override
  public final void evaluateJavascript(String jsCode) {
  }

  @Override
  public final void evaluateJavascript(String jsCode, ValueCallback<String> resultCallback) {
  }

  @Override
  public String getUrl() {
    return (appContext != null) ?  appContext.getPageUrl() : "WXWindVaneWebView";
  }

  @Override
  public View getView() {
    if (appContext != null && this.appContext.getActivity() != null) {
      return this.appContext.getActivity().getRootView();
    } else {
      return null;
    }
  }

  @Override
  public Context getContext() {
    if (appContext != null && this.appContext.getActivity() != null) {
      return this.appContext.getActivity().getContext();
    } else {
      return null;
    }
  }

  @Override
  public final void showLoadingView() {
  }

  @Override
  public final void hideLoadingView() {
  }

  @Override
  public final void loadUrl(String url) {
  }

  @Override
  public final void addJsObject(String key, Object value) {
  }

  @Override
  public final void clearCache() {
  }

  @Override
  public void setUserAgentString(String userAgentString) {
  }

  @Override
  public String getUserAgentString() {
    return "";
  }

  @Override
  public final void fireEvent(String eventName, String eventData) {
    // The event data is parsed as JSON and added under "param", so eventData must be valid JSON.
    // The message is then serialized and posted to the activity, or dropped when there is no
    // AppContext or activity.
    JSONObject data = android.taobao.windvane.jsbridge.api.e_2.b("msgType", "call", "func", eventName);
    data.put("param", JSON.parse(eventData));
    if (this.appContext != null && this.appContext.getActivity() != null) {
      this.appContext.getActivity().postMessage(data.toJSONString());
    }
  }

  @Override
  public final Object getJsObject(String key) {
    return null;
  }

  @Override
  public final Context _getContext() {
    return null;
  }

  @Override
  public final boolean _post(Runnable r) {
    return false;
  }
}
