/*
 * Base WebViewClient for the landing page. It injects localized strings into the first page
 * started and reports load errors to the web error monitor. It resolves SSL errors either through
 * a dialog gated by remote config or by cancelling. URL routing is left to subclasses, and
 * page-finished events go to the session's listener when one exists.
 */
package com.zalnotra.android.weex.landingpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.weex.utils.SslErrorDialogHelper;
import com.zalnotra.core.Config;

import monitor.WebErrorMonitorHolder;

/**
 * WebViewClient of landingpage
 */
public abstract class LandingPageWebClient extends WVWebViewClient {

    private Context context;
    /**
     * Cleared after the first onPageStarted whether or not injection ran or succeeded, so
     * injection is attempted at most once per client.
     */
    private boolean i18nPending = true;

    public LandingPageWebClient(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (i18nPending) {
            try {
                if (!Config.TEST_ENTRY && view != null) {
                    I18NMgt i18NMgt = I18NMgt.getInstance(context);
                    // The two %s slots take the global name _i18n_ and the JSON string, so the
                    // page gets window._i18n_ = <json> through an appended head script; errors
                    // inside are caught in the page, and the result is ignored.
                    String format = "javascript:(function() { try { var parent = document.getElementsByTagName('head').item(0); var script = document.createElement('script'); script.type = 'text/javascript'; script.innerHTML = 'window.%s = %s';parent.appendChild(script); } catch(e) {} })()";
                    view.evaluateJavascript(String.format(format, new Object[]{"_i18n_", i18NMgt.getI18nJSONStr()}), new JsResultIgnoringCallback());
                    i18NMgt.isSelected();
                }
            } catch (Throwable e) {
                //
            }
        }
        i18nPending = false;
    }

    /**
     * URL routing is implemented by the owning fragment's inner client.
     */
    @Override
    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        LandingPageSession.OnPageFinishedListener listener = LandingPageSession.getInstance().getWebViewClient();
        if (listener != null) {
            listener.onPageFinished();
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String errMsg, String failUrl) {
        // When the webview is an IWVWebView and the event-service call reports isSuccess, the
        // error counts as handled and is not reported; otherwise the monitor gets the webview's
        // current URL, or failUrl if that is null.
        if (webView instanceof IWVWebView && WVEventService.getInstance().d(1005, (IWVWebView)webView, failUrl, errorCode, errMsg, failUrl).isSuccess) {
            return;
        }
        String url = webView.getUrl();
        if ((WebErrorMonitorHolder.getErrorMonitor() != null)) {
            WebErrorMonitorHolder.getErrorMonitor().didOccurNativeError(url != null ? url : failUrl, errorCode, errMsg);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler == null) {
            return;
        }
        try {
            String handlerStr = handler.toString();
            String errorStr = error.toString();
            boolean showSslErrorDialog = false;
            try {
                // Any value other than true (case-insensitive), or a lookup failure, leaves the
                // flag false, which cancels the load.
                showSslErrorDialog = Boolean.parseBoolean(RemoteConfigSys.getInstance().getConfig("laz_web_ssl_error_config", "openSSLErrorDialog", "").getValue());
            } catch (Throwable e) {
                //
            }
            if (showSslErrorDialog) {
                // Continue proceeds with the connection; cancel falls back to the superclass
                // handling.
                SslErrorDialogHelper.showSslErrorDialog(view.getUrl(), error, context, new SslErrorDialogHelper.SslErrorCallback() {
                    @Override
                    public void onContinue() {
                        handler.proceed();
                    }
                    @Override
                    public void onCancel() {
                        LandingPageWebClient.super.onReceivedSslError(view, handler, error);
                    }
                });
            } else {
                handler.cancel();
            }
        } catch (Throwable e) {
            //
        }
    }
}
