// Stand-in for the hybrid container's developer-tool plugin (android.taobao.windvane.jsbridge.api.
// WVDevelopTool): answers the page's debug queries about the container.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVResult;

public class WVDevelopTool extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isWindVaneSDK".equals(action)) {
            WVResult r = new WVResult();
            r.b("os", "android");
            r.a(WVJsBridge.getInstance().isEnabled(), "bridgeEnabled");
            callback.success(r);
            return true;
        }
        if ("getURL".equals(action) || "getUrl".equals(action)) {
            WVResult r = new WVResult();
            r.b("url", mWebView == null ? "" : mWebView.getUrl());
            callback.success(r);
            return true;
        }
        return false;
    }
}
