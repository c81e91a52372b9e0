// Stand-in for the hybrid container's JS bridge plugin base (android.taobao.windvane.jsbridge.
// WVApiPlugin): a plugin is registered by name with WVPluginManager, created per web view, and
// receives the page's calls (action, params JSON) in execute.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object mParamObj;
    protected String mPluginName;

    public void initialize(Context context, IWVWebView webView) {
        initialize(context, webView, null, null);
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj, String pluginName) {
        this.mContext = context;
        this.mWebView = webView;
        this.mParamObj = paramObj;
        this.mPluginName = pluginName;
    }

    public Context getContext() {
        return mContext;
    }

    public IWVWebView getWebView() {
        return mWebView;
    }

    public String getPluginName() {
        return mPluginName;
    }

    /**
     * Handles one call from the page. Returns false when the action is not this plugin's; the
     * bridge then answers the page with HY_NO_HANDLER.
     */
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    /** Entry used by the bridge (execute may be protected in plugins of other packages). */
    final boolean dispatch(String action, String params, WVCallBackContext callback) {
        return execute(action, params, callback);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
