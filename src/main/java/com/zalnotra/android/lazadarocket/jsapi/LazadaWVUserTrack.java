/*
 * Wraps the user-track bridge so the parent handles each call first. Then, if the call came from a
 * RocketWebView that is in the background, a BackstageReportTask for it is queued on a thread
 * pool. The parent's return value is passed back unchanged, so the extra report never changes the
 * page's result.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.ut.mini.core.WVUserTrack;

public class LazadaWVUserTrack extends WVUserTrack {

    private static final String TAG = "LazadaWVUserTrack";
    private static final String FORM_NAME = "report_backstage";
    private static final String CONTENT_NAME = "laz_web_container";
    private static final String WEB_VIEW_TYPE = "webview_type";
    private static final String FUN_CID = "funcId";
    private static final String FUN_TYPE = "functype";
    private static final String URL = "url";
    private static final String PARAMS = "params";
    private static final String PATH = "path";
    private static final String TYPE_ACTION = "action";

    private void alarm(String action, String params, WVCallBackContext callbackContext) {
        IWVWebView webView = callbackContext.getWebview();
        // This instanceof check lets BackstageReportTask cast the web view to RocketWebView
        // without failing.
        if (webView instanceof RocketWebView && ((RocketWebView) webView).isBackStage()) {
            TaskExecutor.executeOnPool((byte) 1, new BackstageReportTask(action, webView, params));
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean result = super.execute(action, params, callbackContext);
        alarm(action, params, callbackContext);
        return result;
    }
}
