/*
 * Holds one JavaScript string and evaluates it in each IWVWebView handed to InjectListener while
 * enabled. The static block registers that listener with WVEventService when the class first
 * loads.
 */
package app.config;

import callback.PanelCloseCallback;

import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

public final class WebViewJsInjector {

  private static boolean enabled;

  private static String script;

  /**
   * Empty input is ignored and keeps any earlier script, so only reset disables injection.
   */
  public static void setScript(String str) {
    if (!TextUtils.isEmpty(str)) {
      enabled = true;
      script = str;
    }
  }

  public static void reset() {
    enabled = false;
    script = null;
  }

  static {
    WVEventService.getInstance().b(new InjectListener(), -1);
  }

  public static final class InjectListener extends PanelCloseCallback {
    @Override
    public final void a(IWVWebView iWVWebView) {
      if (enabled && !TextUtils.isEmpty(script) && (iWVWebView instanceof IWVWebView)) {
        iWVWebView.evaluateJavascript(script);
      }
    }
  }
}
