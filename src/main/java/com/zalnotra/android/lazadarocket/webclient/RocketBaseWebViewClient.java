/*
 * Extends the WindVane UC client so that onPageStarted records the loading URL in pageUrl, which
 * the SSL dialog and the error handling read later. onPageFinished reports attribution for
 * RocketWebView pages. onReceivedError logs every error as a UT hit, then lets the event service
 * handle it, and otherwise passes it to the error monitor and possibly the abstract reportError.
 * shouldInterceptRequest tries the resource cache before the parent. shouldOverrideUrlLoading tags
 * top-tab navigation, then hands the URL to the interceptUrlLoading and handleZaldelioUrl hooks
 * that subclasses override.
 */
package com.zalnotra.android.lazadarocket.webclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.linklaunch.LandingPageTracker;
import com.zalnotra.android.linklaunch.LinkInfo;
import com.zalnotra.android.linklaunch.LinkInfoCache;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zalnotra.android.rocket.util.SslErrorDialogHelper;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import monitor.WebErrorMonitorHolder;

/**
 * WebView client that reports landing-page attribution, routes SSL errors through an optional
 * dialog, serves cached resources and rewrites or redirects navigation for top-tab and zaldelio
 * pages.
 */
public abstract class RocketBaseWebViewClient extends WVUCWebViewClient {
    private Context context;
    /**
     * URL of the most recently started page; stays null until the first onPageStarted.
     */
    private String pageUrl;
    /**
     * Created once in the constructor; shouldInterceptRequest serves its a(...) result only when
     * that response carries data.
     */
    private g_2 resourceCache;


    public RocketBaseWebViewClient(Context context) {
        super(context);
        this.context = context;
        this.resourceCache = new g_2();
    }


    /**
     * Receives the adjusted error code (errorCode + 402), the description and the failing URL from
     * onReceivedError.
     */
    protected abstract void reportError(String s1, String s2, String s3);

    /**
     * Hook seen after top-tab rewriting, so it gets the URL with istoptab=true already added;
     * returning true consumes the navigation.
     */
    protected boolean interceptUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Gets zaldelio URLs that none of the keep-in-WebView flags apply to; its result is returned
     * as is, and the default false lets the WebView load the URL.
     */
    protected boolean handleZaldelioUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // 尝试获取流量归因
        if (!(view instanceof RocketWebView)) {
            return;
        }

        String landingPageInfoUId = ((RocketWebView) view).getLandingPageInfoUId();
        LinkInfo linkInfo = LinkInfoCache.getInstance().get(landingPageInfoUId);

        // Attribution is reported only when the view carries a non-empty landing-page uid that the
        // cache maps to a LinkInfo.
        if (TextUtils.isEmpty(landingPageInfoUId)) {
            return;
        }

        if (linkInfo == null) {
            return;
        }

        if (url != null) {
            LandingPageTracker.sendLandingPageReport(1,
                    "H5", url, linkInfo, null);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageUrl = url;
    }


    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        if (handler == null) {
            return;
        }
        try {
            handler.toString();
            error.toString();

            if (SslErrorDialogHelper.isSslErrorDialogEnabled()) {
                // Reads pageUrl now, so the dialog gets the page that was loading when the error
                // arrived, even if another page starts before the user decides.
                final String url = pageUrl;
                SslErrorDialogHelper.showSslErrorDialog(context, error, new SslDecisionCallback() {
                    @Override
                    public final void onContinue() {
                        handler.proceed();
                    }

                    @Override
                    public final void onCancel() {
                        // Cancelling falls back to the parent's default SSL error handling.
                        RocketBaseWebViewClient.super.onReceivedSslError(view, handler, error);
                    }
                }, url);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        HashMap<String, String> map = new HashMap<>();
        map.put("error_code", "" + errorCode);
        map.put("desc", description);
        map.put("url", failingUrl);
        map.put("okhttp_request", RocketWebView.isOkHttpRequest() ? "1" : "0");

        UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("laz_container", 19999, "h5_error_detail", null, null, map);
        // The hit is sent before any other handling, so it is logged even when the event service
        // takes the error.
        a_2.b(hitBuilder.build());

        if (webView instanceof IWVWebView) {
            // A successful result for event 1005 ends handling: neither the monitor nor
            // reportError is called.
            if (WVEventService.getInstance().d(1005, (IWVWebView) webView, failingUrl, errorCode, description, failingUrl).isSuccess) {
                return;
            }
        }
        String currentPageUrl = this.pageUrl;
        if (WebErrorMonitorHolder.getErrorMonitor() != null) {
            // Falls back to failingUrl when no page has started yet.
            WebErrorMonitorHolder.getErrorMonitor().didOccurNativeError(currentPageUrl == null ? failingUrl : currentPageUrl, errorCode, description);
        }
        // Reports only codes -15 to -1, -80 and -50, and only when the failure is the current page
        // rather than a subresource; for example, -2 becomes "400" and -80 becomes "322".
        if (((errorCode > -16 && errorCode < 0) || errorCode == -80 || errorCode == -50) && (webView instanceof WVUCWebView) && (currentPageUrl == null || currentPageUrl.equals(failingUrl))) {
            reportError(String.valueOf(errorCode + 402), description, failingUrl);
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebResourceResponse cachedResponse;
        try {
            if (this.resourceCache != null && (cachedResponse = this.resourceCache.a(webView, url)) != null && cachedResponse.getData() != null) {
                return cachedResponse;
            }
        } catch (Throwable th) {
            // Cache failures are logged and the request falls through to the parent.
            c_2.k("lzd.h5", a_2.a("shouldInterceptRequest:").append(th.getMessage()).toString());
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
        try {
            // The current page URL, not the requested one, decides whether this navigation counts
            // as top-tab.
            String url = webView.getUrl();
            // 顶级tab页
            if (TextUtils.isEmpty(url) || !url.contains("istoptab=true")) {
                // do nothing
            } else {
                if (!requestUrl.contains("istoptab=true")) {
                    // Starts a query string with "?" when requestUrl has none, otherwise appends
                    // with "&".
                    requestUrl = requestUrl + (requestUrl.contains("?") ? "&" : "?") + "istoptab=true";
                }
                // Marks the next UT page with istoptab=1 whenever the current page is top-tab,
                // even if the request already carried the flag.
                Map<String, String> properties = new HashMap<>();
                properties.put("istoptab", "1");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            }
            if (interceptUrlLoading(webView, requestUrl)) {
                return true;
            }

            Uri parse = Uri.parse(requestUrl);
            if (parse == null) {
                // A null parse consumes the navigation without loading.
                return true;
            }

            // 非 uri 的 url 直接走系统处理
            if (requestUrl.startsWith("mailto:") || requestUrl.startsWith("tel:")) {
                try {
                    return super.shouldOverrideUrlLoading(webView, requestUrl);
                } catch (Exception e) {
                    // If the parent throws, the navigation is consumed.
                    return true;
                }
            }

            if (!parse.isHierarchical()) {
                // Opaque URIs such as sms:123, which have no "//" after the scheme, are consumed
                // without loading.
                return true; // 不做处理
            } else {
                String scheme = parse.getScheme();
                String host = parse.getHost();
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    return true;
                } else {
                    String mainDomain = WebDomainUtil.getMainDomain(host);
                    // Only hosts whose main domain, as WebDomainUtil computes it, contains
                    // "zaldelio." take the special path.
                    if (mainDomain.contains("zaldelio.")) {
                        // 与原始URL相同且未要求强制刷新时不再加载
                        String originalUrl = webView.getOriginalUrl();
                        boolean fReload = parse.getBooleanQueryParameter("fReload", false);
                        if (!TextUtils.isEmpty(originalUrl) && TextUtils.equals(originalUrl, requestUrl) && !fReload) {
                            return true;
                        }
                        // getBooleanQueryParameter gives false only when the value is "false" or
                        // "0"; for example, hybrid=1 counts as true.
                        boolean hybrid = parse.getBooleanQueryParameter("hybrid", false);
                        boolean rewrite = parse.getBooleanQueryParameter("__rewrite__", false);
                        boolean wh_weex = parse.getBooleanQueryParameter("wh_weex", false);
                        // These flags or a trusted host prefix without wh_weex keep the URL in
                        // this WebView; other zaldelio URLs go to handleZaldelioUrl.
                        if ((!wh_weex && WebDomainUtil.containsTrustedHostPrefix(host)) || hybrid || rewrite || fReload) {
                            return super.shouldOverrideUrlLoading(webView, requestUrl);
                        }
                        if (wh_weex) {
                            // Appending with "&" is correct here because wh_weex already sits in a
                            // query string; for example, ".../a?wh_weex=true" becomes
                            // ".../a?wh_weex=true&_p_f_=wv".
                            requestUrl += "&_p_f_=wv";
                        }
                        return handleZaldelioUrl(webView, requestUrl);
                    }
                    // Hierarchical URLs outside zaldelio load normally.
                    return super.shouldOverrideUrlLoading(webView, requestUrl);
                }
            }
        } catch (Throwable th) {
        }
        // Reached only when the try block threw; requestUrl may already carry the istoptab
        // rewrite.
        return super.shouldOverrideUrlLoading(webView, requestUrl);
    }
}
