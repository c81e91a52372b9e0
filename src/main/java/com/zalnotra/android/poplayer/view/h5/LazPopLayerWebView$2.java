package com.zalnotra.android.poplayer.view.h5;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.g_2;
import com.alibaba.poplayer.utils.b_2;
import com.taobao.monitor.olympic.plugins.wakelock.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for the system WebView. It reports load time once a page load settles, and it closes the
 * layer on any load error.
 */
class LazPopLayerWebView$2 extends BaseLazWVWebViewClient {
    final LazPopLayerWebView layerView;
    /**
     * loadingFinished and redirect together tell a real finish apart from a finish that a redirect
     * interrupted.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    /**
     * API 23+ variant of the error callback. It and the legacy overload below both close the
     * layer, so either path alone ends the pop.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Exceptions are logged and never rethrown, so a failing report cannot escape into the
        // WebView callback.
        try {
            b_2.f("containerLifeCycle", g_2.m(layerView.mPopRequest), "WVWebView onReceivedError.");
            a_2.n(layerView.mPopRequest, false, WebResourceErrorUtil.getErrorCode(error) + "", com.facebook.core.internal.logging.dumpsys.a_2.a(error) + "");
            layerView.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, WebResourceErrorUtil.getErrorCode(error) + "", com.facebook.core.internal.logging.dumpsys.a_2.a(error) + "", null);
        } catch (Throwable t) {
            b_2.j(false, "PopLayerWebView.WVWebView.onReceivedError.error.", t);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            b_2.f("containerLifeCycle", g_2.m(layerView.mPopRequest), "WVWebView onReceivedError.");
            a_2.n(layerView.mPopRequest, false, errorCode + "", description);
            layerView.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, errorCode + "", description, null);
        } catch (Throwable t) {
            b_2.j(false, "PopLayerWebView.WVWebView.onReceivedError.error.", t);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // While a redirect is pending, loadingFinished stays false, so only a load that no
            // redirect interrupted counts as done.
            if (!redirect) {
                loadingFinished = true;
            }

            if (loadingFinished && !redirect) {
                //HAS BEEN FINISHED.
                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("uuid", g_2.m(layerView.mPopRequest));

                Map<String, Double> measures = new HashMap<>();
                // isUc 0 marks the system WebView; the UC client reports the same metric with 1.
                measures.put("webviewLoadTime", (double) (System.currentTimeMillis() - layerView.loadUrlTimeMillis));
                measures.put("isUc", 0d);
                com.alibaba.poplayer.track.a_2.b().d("webviewLoadTime", dimensions, measures);
            } else {
                // Clears the flag so that the finish of the redirect target can report.
                redirect = false;
            }
            ((g_2) layerView.mPopRequest).getOnePopModule().loadTime = (SystemClock.elapsedRealtime() - layerView.loadUrlTimeMillis) + "";
        } catch (Throwable t) {
            b_2.j(false, "PopLayerWebView.WVUCWebView.onPageFinished.error.", t);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Marks a load in progress, so a URL override before the finish counts as a redirect.
        loadingFinished = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An override during an unfinished load is a redirect; in both cases a new load begins.
        if (!loadingFinished) {
            redirect = true;
        }

        loadingFinished = false;

        return super.shouldOverrideUrlLoading(view, url);
    }

    LazPopLayerWebView$2(LazPopLayerWebView layerView, Context context) {
        super(context);
        this.layerView = layerView;
    }
}
