// Stand-in for the hybrid container's UC web view (android.taobao.windvane.extra.uc.WVUCWebView):
// no UC engine here; a com.uc.webview.export.WebView (system web view inside) with the WindVane
// JS bridge attached, that loads its URL and runs the page clients set on it.
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements IWVWebView {
    private static volatile boolean useSystemWebView = true;
    private static volatile boolean useTaobaoNetwork;

    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;

    public WVUCWebView(Context context) {
        this(context, null);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(WVJsBridge.getInstance().createJavascriptInterface(this), WVJsBridge.NATIVE_INTERFACE);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
        WVStandardEventCenter.register(this);
    }

    /** Recorded only: every WVUCWebView here renders with the system web view. */
    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    public static boolean getUseSystemWebView() {
        return useSystemWebView;
    }

    /** Recorded only: pages load through the system web view's own network. */
    public static void setUseTaobaoNetwork(boolean use) {
        useTaobaoNetwork = use;
    }

    public static boolean getUseTaobaoNetwork() {
        return useTaobaoNetwork;
    }

    /** There is no UC engine to start; the system web view needs none. */
    public static void initUCCore(Context context) {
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

    /**
     * Empty in this stub, so no loading view ever appears; WindVane's web view shows one while a
     * page loads.
     */
    @Override
    public void showLoadingView() {
    }

    /**
     * Empty in this stub; WindVane's web view hides the loading view that showLoadingView put up.
     */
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

    private boolean supportDownload;

    /** Whether a download link starts a download; kept for the container's download listener. */
    public void setSupportDownload(boolean support) {
        this.supportDownload = support;
    }

    public boolean isSupportDownload() {
        return supportDownload;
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

    private boolean destroyed;

    /** Whether destroy() was called. */
    public boolean isDestroied() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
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
