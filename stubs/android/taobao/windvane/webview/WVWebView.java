// Stand-in for the hybrid container's system web view (android.taobao.windvane.webview.WVWebView):
// an android.webkit.WebView with the WindVane JS bridge attached (see WVJsBridge).
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class WVWebView extends android.webkit.WebView implements IWVWebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;

    public WVWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(WVJsBridge.getInstance().createJavascriptInterface(this), WVJsBridge.NATIVE_INTERFACE);
        setWebViewClient(new WVWebViewClient(context));
        setWebChromeClient(new WVWebChromeClient(context));
        WVStandardEventCenter.register(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(WVJsBridge.stripScheme(script), callback);
    }

    @Override
    public void fireEvent(String eventName, String data) {
        evaluateJavascript(WVJsBridge.eventScript(eventName, data));
    }

    @Override
    public void setDataOnActive(String data) {
        this.dataOnActive = data;
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void addJsObject(String name, Object object) {
        jsObjects.put(name, object);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    private android.taobao.windvane.webview.WVUIModel wvUIModel;

    /** The UI model of this web view (its error view). */
    public android.taobao.windvane.webview.WVUIModel getWvUIModel() {
        if (wvUIModel == null) {
            wvUIModel = new android.taobao.windvane.webview.WVUIModel();
        }
        return wvUIModel;
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void setUserAgentString(String ua) {
        getSettings().setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable r) {
        return post(r);
    }

    @Override
    public void destroy() {
        WVStandardEventCenter.unregister(this);
        WVPluginManager.unregisterWebviewPlugins(this);
        super.destroy();
    }

    /** The address of the page shown now. */
    public String getCurrentUrl() {
        return getUrl();
    }

    /** Hands an activity result to the JS bridge plugins of this view. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        android.taobao.windvane.jsbridge.WVJsBridge.getInstance().getEntryManager(this)
                .onActivityResult(requestCode, resultCode, data);
    }
}
