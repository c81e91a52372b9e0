/*
 * Shows a web page in a full-width PopupWindow that covers the screen from the status bar down to
 * an anchor view, with an inner panel that slides up on show and down on dismiss. Callers create
 * it with create(activity), load a page with showH5Page, which also registers the window as an
 * engine widget so that onDone closes it, and then call showBelowAnchor. The constructor sets up
 * the web view, decides from OrangeConfig or, when Config.TEST_ENTRY is set, a shared preference
 * whether the system web view is used, and sizes the panel. Each dismissal nulls the activity, so
 * afterwards showBelowAnchor and dismiss return at once and a new instance is needed.
 */
package com.alvavia.android.trade.core.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.preference.PreferenceManager;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zalnotra.android.rocket.util.SslErrorDialogHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.widget.WidgetCallback;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import monitor.WebErrorMonitorHolder;

public final class ShippingH5PagePopupWindow implements WidgetCallback {
    /**
     * The last final url loaded, with hideBtn added; showH5Page compares against it to skip
     * reloads.
     */
    protected String currentUrl;
    /**
     * Height of the sliding panel in px and also the distance it slides; set once in the
     * constructor.
     */
    private float popupHeight = 0.0f;
    /**
     * Extra vertical shift added to the popup's position in showBelowAnchor; 0 unless setOffsetY
     * is called.
     */
    private int offsetY = 0;
    /**
     * Nulled on dismissal; showBelowAnchor and dismiss both check it first.
     */
    private Activity activity;
    /**
     * At most one slide runs at a time; cancelSlideAnimator stops the previous one before a new
     * one starts.
     */
    private ObjectAnimator slideAnimator;
    PopupWindow popupWindow;
    ViewGroup popupLayout;
    View contentView;
    private TextView closeButton;
    protected WVUCWebView webView;
    protected CustomWebViewClient webViewClient;

    private ShippingH5PagePopupWindow(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(
            R.layout.laz_trade_cart_promotion_h5_popup, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupLayout = contentView.findViewById(R.id.laz_trade_cart_promotion_popup_layout);
        webView = (WVUCWebView) contentView.findViewById(R.id.wv_laz_trade_common_h5_page_container);
        final WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WVUCWebChromeClient());
        webViewClient = new CustomWebViewClient(activity);
        webView.setWebViewClient(webViewClient);

        CookieSyncManager.createInstance(activity);
        // IsCheckCore defaults to "1", so the check runs unless the config turns it off: with no
        // UC extension packageAppStatus becomes 0, otherwise 2, and the dismiss listener sets it
        // back to 2.
        if (OrangeConfig.getInstance().getConfig("PopWebViewConfig", "IsCheckCore", "1")
            .equals("1")) {
            if (webView.getUCExtension() == null) {
                WVCommonConfig.commonConfig.packageAppStatus = 0;
                if (!Config.TEST_ENTRY) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("H5PopupWindow", "disable zcache");
                }
            } else {
                WVCommonConfig.commonConfig.packageAppStatus = 2;
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("H5PopupWindow", "start zcache");
            }
        }

        closeButton = contentView.findViewById(R.id.tv_trade_common_h5_page_close);
        // Hidden, yet still wired to dismiss in case it is shown.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // With Config.TEST_ENTRY set, the isUseUc preference (default true) decides and false
        // selects the system web view; otherwise IsSystemWebView, default "0", must be exactly "1"
        // to select it.
        if (Config.TEST_ENTRY) {
            boolean isUseUc = PreferenceManager.getDefaultSharedPreferences(
                LazGlobal.application).getBoolean("isUseUc", true);
            if (!isUseUc) {
                WVUCWebView.setUseSystemWebView(true);
            } else {
                WVUCWebView.setUseSystemWebView(false);
            }
        } else {
            String isSystemWebView = OrangeConfig.getInstance().getConfig("PopWebViewConfig",
                "IsSystemWebView", "0");
            if (isSystemWebView.equals("1")) {
                WVUCWebView.setUseSystemWebView(true);
            } else {
                WVUCWebView.setUseSystemWebView(false);
            }
            android.taobao.windvane.extra.uc.a_2.b("use system web view:", isSystemWebView, "H5PopupWindow");
        }

        // Not focusable and touchable outside, with a fully transparent background from
        // ColorDrawable(0).
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.cartPromotionPopupWindowStyle);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);

        Window window = activity.getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // 75% of the display height, then 80% of that, so 60% in all: a 2000 px display gives
        // 1500, then 1200 px.
        popupHeight = outMetrics.heightPixels * .75f;
        popupHeight *= 0.8f;  // 80%;
        ViewGroup.LayoutParams lp = popupLayout.getLayoutParams();
        lp.height = (int) popupHeight;
        // -1 is MATCH_PARENT, so the popup spans the full width.
        popupWindow.setWidth(-1);
        // Runs on every dismissal: restores packageAppStatus to 2, slides the panel from 0 down to
        // popupHeight over 300 ms, detaches the web client's context and drops the activity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                WVCommonConfig.commonConfig.packageAppStatus = 2;
                cancelSlideAnimator(ShippingH5PagePopupWindow.this);
                slideAnimator = ObjectAnimator.ofFloat(
                        popupLayout, "translationY", 0, popupHeight);
                slideAnimator.setDuration(300);
                slideAnimator.start();
                if (webViewClient != null) {
                    webViewClient.detachActivity();
                }
                ShippingH5PagePopupWindow.this.activity = null;
            }
        });
        // A click that reaches the root content view closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Adds hideBtn=true to the url, loads it unless it is already showing, and registers the
     * window with the engine.
     */
    public final void showH5Page(LazTradeEngine engine, String url) {
        StringBuilder sb = new StringBuilder(url);
        String param = "hideBtn=true&";
        // page?a=1 becomes page?hideBtn=true&a=1; page? stays as it is, since nothing follows the
        // ?; page becomes page?hideBtn=true.
        if (url.indexOf("?") > 0) {
            if (sb.length() > sb.indexOf("?") + 1) {
                sb.insert(sb.indexOf("?") + 1, param);
            }
        } else {
            sb.append("?").append("hideBtn=true");
        }
        String finalUrl = sb.toString();
        // While showing, a url equal to currentUrl, or an empty currentUrl, is not reloaded and
        // the engine is not registered again; while hidden the page always reloads.
        if (popupWindow.isShowing() && (TextUtils.isEmpty(currentUrl) || currentUrl.equals(finalUrl))) {
            return;
        } else {
            currentUrl = finalUrl;
            webView.loadUrl(finalUrl);
        }
        // Registering makes the engine's onDone dismiss the popup; a null engine skips this.
        if (engine != null) {
            engine.addWidget(this);
        }
    }

    public final void showBelowAnchor(final View anchor) {
        // Returns at once after the first dismissal, when the activity is gone, or when already
        // showing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            return;
        }
        // location[1] is the anchor's top edge on screen; the touch interceptor below reads it
        // too.
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int offsetY = location[1];
        int cachedStatusBarHeight = DeviceUtils2.statusBarHeight;
        int status_bar_height = 0;
        // The status bar height comes from the system dimen resource; it stays 0 when that is
        // missing or reading it throws.
        try {
            final Resources resources = activity.getResources();
            final int resourceId = resources.getIdentifier(
                "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                status_bar_height = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            status_bar_height = 0;
        }
        // The popup's height runs from the bottom of the status bar to the anchor's top: anchor
        // top 1800 and status bar 80 give 1720.
        offsetY -= status_bar_height;
        popupWindow.setHeight(offsetY);
        // Touches whose raw y lies below the anchor's top are reported as handled, so they go no
        // further into the popup.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View preView, MotionEvent motionEvent) {
                float y = motionEvent.getRawY();
                return y > location[1];
            }
        });
        // Slides the panel up from popupHeight to 0 over 300 ms.
        cancelSlideAnimator(this);
        slideAnimator = ObjectAnimator.ofFloat(
            popupLayout, "translationY", popupHeight, 0);
        slideAnimator.setDuration(300);
        slideAnimator.start();
        // Below the anchor means anchor top plus anchor height plus offset: with top 1800, height
        // 150 and the 1720 above, the offset is -1870, so the popup starts at y 80, under the
        // status bar, plus this.offsetY.
        popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + offsetY) + this.offsetY);
    }

    public static ShippingH5PagePopupWindow create(Activity activity) {
        return new ShippingH5PagePopupWindow(activity);
    }

    @Override
    public final void onDone() {
        dismiss();
    }

    public final void dismiss() {
        // Only dismisses while the activity is alive; once a dismissal has nulled it, later calls
        // do nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public final boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Only takes effect on the next showBelowAnchor; positive values move the popup down.
     */
    public final void setOffsetY(int offset) {
        offsetY = offset;
    }

    /**
     * Cancels any running slide and clears the field, so each show or dismiss starts from a fresh
     * animator.
     */
    static void cancelSlideAnimator(ShippingH5PagePopupWindow popup) {
        if (popup.slideAnimator != null) {
            popup.slideAnimator.cancel();
        }
        popup.slideAnimator = null;
    }

    /**
     * Web client that injects the i18n JSON string on the first page start, answers requests from
     * resourceCache when it returns data, reports load errors, and handles SSL errors through a
     * dialog when one is enabled.
     */
    public final class CustomWebViewClient extends WVUCWebViewClient {

        private Context context;

        /**
         * The two %s are the window property name and its value; the value goes inside single
         * quotes.
         */
        private String scriptTemplate = "javascript:(function() { var parent = document.getElementsByTagName('head').item(0);"
                + " var script = document.createElement('script');"
                + " script.type = 'text/javascript';" +
                " script.innerHTML = window.%s = '%s';" + // pass js param
                "parent.appendChild(script); " + "})()";
        /**
         * Cleared after the first onPageStarted even when the injection throws, so later pages
         * loaded by this client get no injection.
         */
        private boolean needI18nInjection = true;

        private g_2 resourceCache;

        public CustomWebViewClient(Activity context) {
            super(context);
            this.context = context;
            this.resourceCache = new g_2();
        }

        /**
         * Called from the popup's dismiss listener so the client stops holding the activity;
         * context stays null afterwards.
         */
        public final void detachActivity() {
            this.context = null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // inject i18n json string.
            if (needI18nInjection) {
                try {
                    if (view != null) {
                        I18NMgt i18nMgt = I18NMgt.getInstance(context);
                        String i18NText = i18nMgt.getI18nJSONStr();
                        // Assigns the JSON string to window._i18n_ in a script tag added to the
                        // head; the evaluation result is ignored.
                        view.evaluateJavascript(
                            String.format(scriptTemplate, "_i18n_", i18NText),
                            new I18nScriptCallback());
                        if (i18nMgt != null && i18nMgt.isSelected()) {}
                    }
                } catch (Throwable t) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("CustomWebViewClient", "loadI18NScriptFile", t);
                }

                needI18nInjection = false;
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CustomWebViewClient", "onPageStarted[" + url + "]");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CustomWebViewClient", "onPageFinished[" + url + "]");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(
                    "CustomWebViewClient",
                    "Receive error, code: " + errorCode + "; " + "desc: " + description
                            + "; url: " + failingUrl);
            // The native error monitor is told unless the view is an IWVWebView and the
            // WVEventService call reports isSuccess; the view's current url is preferred, with
            // failingUrl when that is null.
            if (!(view instanceof IWVWebView)
                    || !WVEventService.getInstance()
                        .d(
                            1005, (IWVWebView) view, failingUrl, errorCode, description, failingUrl)
                        .isSuccess) {
                String url = view.getUrl();
                if (WebErrorMonitorHolder.getErrorMonitor() != null) {
                    WebErrorMonitorHolder.getErrorMonitor().didOccurNativeError(url != null ? url : failingUrl, errorCode, description);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                g_2 cache = this.resourceCache;
                // A cached response is used only when it carries data; otherwise, or if the lookup
                // throws, the superclass handles the request.
                if (cache != null) {
                    WebResourceResponse wvResp = cache.a(view, url);
                    if (wvResp != null && wvResp.getData() != null) {
                        return wvResp;
                    }
                }
            } catch (Throwable e) {
                com.ali.ha.fulltrace.c_2.k("lzd.h5", com.ali.ha.fulltrace.a_2.a("shouldInterceptRequest:").append(e.getMessage()).toString());
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError sslError) {
            // Without a handler there is nothing to proceed or cancel.
            if (handler == null) {
                return;
            }

            try {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CustomWebViewClient", "onReceivedSslError[" + handler.toString() + "][" + sslError.toString() + "]");

                // With the dialog enabled the user decides, continue proceeding with the load and
                // cancel falling back to the superclass; with it disabled the load is cancelled at
                // once.
                if (SslErrorDialogHelper.isSslErrorDialogEnabled()) {
                    String realUrl = view.getUrl();
                    SslErrorDialogHelper.showSslErrorDialog(context, sslError,
                        new SslDecisionCallback() {
                            @Override
                            public void onContinue() {
                                handler.proceed();
                            }

                            @Override
                            public void onCancel() {
                                // the default behavior is handler.cancel(),
                                // so we won't invoke any logic code.
                                CustomWebViewClient.super.onReceivedSslError(view, handler, sslError);
                            }
                        }, realUrl);
                } else {
                    handler.cancel();
                }
            } catch (Throwable t) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("CustomWebViewClient", "onReceivedSslError", t);
            }
        }
    }
}
