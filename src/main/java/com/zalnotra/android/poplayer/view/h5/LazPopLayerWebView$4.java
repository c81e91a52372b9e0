package com.zalnotra.android.poplayer.view.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.alibaba.poplayer.track.a_2;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.g_2;
import com.alibaba.poplayer.utils.b_2;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * UC counterpart of $2 with the same redirect tracking. It reports isUc as 1 and passes true where
 * $2 passes false to the error report.
 */
class LazPopLayerWebView$4 extends BaseLazWVUCWebViewClient {
    final LazPopLayerWebView layerView;
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        try {
            g_2 config = (g_2) layerView.mPopRequest;
            // Written on every finish, redirects included, before the flags are checked.
            config.getOnePopModule().loadTime = (SystemClock.elapsedRealtime() - layerView.loadUrlTimeMillis) + "";
            if (!redirect) {
                loadingFinished = true;
            }

            // Reports only a load that no redirect interrupted. Otherwise it clears redirect so
            // the next finish can report.
            if (loadingFinished && !redirect) {
                //HAS BEEN FINISHED.
                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("uuid", g_2.m(layerView.mPopRequest));

                Map<String, Double> measures = new HashMap<>();
                measures.put("webviewLoadTime", (double) (System.currentTimeMillis() - layerView.loadUrlTimeMillis));
                measures.put("isUc", 1d);
                a_2.b().d("webviewLoadTime", dimensions, measures);
            } else {
                redirect = false;
            }
        } catch (Throwable t) {
            b_2.j(false, "PopLayerWebView.WVUCWebView.onPageFinished.error.", t);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error closes the layer with OnViewErrorClose, carrying the code and the
        // description.
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            b_2.f("containerLifeCycle", g_2.m(layerView.mPopRequest), "WVUCWebView onReceivedError.");
            com.taobao.monitor.olympic.plugins.wakelock.a_2.n(layerView.mPopRequest, true, errorCode + "", description);
            layerView.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, errorCode + "", description, null);
        } catch (Throwable t) {
            b_2.j(false, "PopLayerWebView.WVUCWebView.onReceivedError.error.", t);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Starting a page marks the load unfinished.
        loadingFinished = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // An override while a load is still running is taken as a redirect.
        if (!loadingFinished) {
            redirect = true;
        }

        loadingFinished = false;

        return super.shouldOverrideUrlLoading(webView, s);
    }

    LazPopLayerWebView$4(LazPopLayerWebView layerView, Context context) {
        super(context);
        this.layerView = layerView;
    }
}
