/*
 * Brings a page that was kept loaded in the background to the front and tells the page it is
 * shown. It clears the web view's back-stage flag, passes the original URL to
 * RocketRouterRecordManager, then calls the page's webviewShowUp function with a JSON object
 * holding the URL and the type pre_hot.
 */
package com.zalnotra.android.lazadarocket.fragment;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.webview.RocketWebView;

/**
 * The plain H5 page of the web activity (and of the home tabs and live pages that show a web
 * page): the default Rocket web fragment. The pre-render/pre-hot fragment builds on it.
 */
public class LazadaRocketH5Fragment extends DefaultRocketWebFragment {

    /**
     * Brings a pre-hot page (already loaded off screen) to the foreground and tells the page
     * through its webviewShowUp function, as the pre-render path does.
     */
    protected void notifyShowPrehot() {
        // Nothing is notified while there is no web view.
        if (mRocketWebView == null) {
            return;
        }
        if (mRocketWebView instanceof RocketWebView) {
            ((RocketWebView) mRocketWebView).setBackStage(false);
        }
        String url = getOriUrl();
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("webViewType", "pre_hot");
        RocketRouterRecordManager.getInstance().onCommonJsStart(url);
        // Backslashes are doubled before quotes are escaped so the JSON stays intact inside the
        // single-quoted JavaScript literal. For example, it's becomes it\'s, and an existing \"
        // becomes \\\", which still decodes to \".
        String json = data.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
        mRocketWebView.evaluateJavascript("javascript:webviewShowUp('" + json + "')");
    }
}
