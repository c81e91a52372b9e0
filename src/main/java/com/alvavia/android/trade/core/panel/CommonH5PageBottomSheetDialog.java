/*
 * Shows the page at h5Url in a WVUCWebView inside an expandable bottom sheet. A caller first calls
 * init, which stores the URL and height ratio and picks the system or UC web core. The Fragment
 * lifecycle then inflates the layout, and onViewCreated configures the web view, sets the global
 * packageAppStatus and loads the URL. CustomWebViewClient injects i18n JSON on the first page
 * start, reports load errors, handles SSL errors and serves requests from a resource cache.
 * onDismiss sets packageAppStatus back to 2 and releases the client's activity reference.
 */
package com.alvavia.android.trade.core.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zalnotra.android.rocket.util.SslErrorDialogHelper;
import com.zalnotra.android.trade.kit.widget.ExpandedBottomSheetDialogFragment;
import com.zalnotra.core.Config;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import monitor.WebErrorMonitorHolder;

public class CommonH5PageBottomSheetDialog extends ExpandedBottomSheetDialogFragment {

    private static final String TAG = "H5CommonBottomSheet";
    /**
     * Set only by init; onViewCreated loads it, so init must run before the view is created.
     */
    protected String h5Url;
    protected WVUCWebView webH5Page;
    private boolean isDismissAfterPause = true;
    private TextView tvClose;
    private FontTextView titleTextView;
    /**
     * Kept so setCloseVisible can be called before the view exists; onViewCreated applies the
     * stored value.
     */
    private boolean showClose = false;
    private boolean showTitle = false;
    /**
     * Held so onDismiss can clear the client's context.
     */
    private CustomWebViewClient customWebViewClient;
    private final static String ORANGE_CONFIG_NAME = "PopWebViewConfig";
    private final static String ORANGE_CONFIG_UCCORE_CHECK = "IsCheckCore";
    private final static String ORANGE_CONFIG_SYSTEM_CORE_KEY = "IsSystemWebView";

    /**
     * In test builds the "isUseUc" preference decides, and it defaults to true, so the UC core is
     * used unless the preference is false. Otherwise the IsSystemWebView OrangeConfig key decides,
     * defaulting to "0": only the exact string "1" selects the system web view. Called from init,
     * so the choice is made before onCreateView inflates the web view.
     */
    protected void checkIsUseSystemView(){
        if (Config.TEST_ENTRY) {
            boolean useUCCore = PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).getBoolean("isUseUc", true);
            if (!useUCCore) {
                WVUCWebView.setUseSystemWebView(true);
                return;
            }
            WVUCWebView.setUseSystemWebView(false);
        }else {
            String isUseSys = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_NAME, ORANGE_CONFIG_SYSTEM_CORE_KEY, "0");
            if (isUseSys.equals("1")) {
                WVUCWebView.setUseSystemWebView(true);
            }else {
                WVUCWebView.setUseSystemWebView(false);
            }
            android.taobao.windvane.extra.uc.a_2.b("use system web view:", isUseSys, TAG);
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webH5Page = view.findViewById(R.id.wv_laz_trade_common_h5_page_container);
        // Settings and both clients must be in place before loadUrl so the first onPageStarted
        // reaches CustomWebViewClient and its i18n injection.
        initWebviewSettings();
        // Must come after findViewById because it queries webH5Page's UC extension.
        checkIsDisableZcache();
        webH5Page.loadUrl(h5Url);
        tvClose = view.findViewById(R.id.tv_trade_common_h5_page_close);
        tvClose.setVisibility(showClose?View.VISIBLE:View.GONE);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        titleTextView = view.findViewById(R.id.laz_trade_common_h5_title);
        titleTextView.setVisibility(showTitle?View.VISIBLE:View.GONE);
        android.taobao.windvane.jsbridge.api.d_2.b(new StringBuilder().append("h5url:"), h5Url, TAG);
    }


    /**
     * Runs only when the IsCheckCore key is "1", which is its default. A null UC extension sets
     * the global packageAppStatus to 0; otherwise it is set to 2. Any other key value leaves the
     * global untouched. Because the value is global, onDismiss restores it to 2.
     */
    protected void checkIsDisableZcache(){
        String config = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_NAME, ORANGE_CONFIG_UCCORE_CHECK, "1");
        if (config.equals("1")) {
            if (webH5Page.getUCExtension() == null) {
                WVCommonConfig.commonConfig.packageAppStatus = 0;
                if (Config.TEST_ENTRY) {
                    return;
                }
                a_2.n(TAG, "disable zcache");
            }else{
                WVCommonConfig.commonConfig.packageAppStatus = 2;
                a_2.n(TAG, "start zcache");
            }
        }
    }


    /**
     * Uses a fixed height ratio of 0.7 and runs the web-core choice, so call it before the dialog
     * is shown.
     */
    public void init(String url){
        this.h5Url = url;
        setContentHeightRatio(0.7f);
        checkIsUseSystemView();
    }

    public void init(String url, float ratio){
        this.h5Url = url;
        // A ratio of zero or less falls back to 0.7. For example, init(url, 0) gives 0.7 and
        // init(url, 0.5f) gives 0.5.
        if (ratio <= 0) {
            setContentHeightRatio(0.7f);
        }else{
            setContentHeightRatio(ratio);
        }
        checkIsUseSystemView();
    }

    protected void initWebviewSettings() {
        // The labels only group statements; no break targets them.
        initWebViewSettings:{
            WebSettings webSettings = webH5Page.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(false);
            webSettings.setNeedInitialFocus(true);
            webSettings.setJavaScriptEnabled(true);
        }

        initWebViewClient:{
            webH5Page.setWebChromeClient(new WVUCWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // The page title goes into the header only when titles are enabled and the
                    // view exists; otherwise the default handling runs.
                    if (showTitle && titleTextView != null) {
                        titleTextView.setText(title);
                    }else{
                        super.onReceivedTitle(view, title);
                    }
                }
            });

            // The client is built per view and stores the activity, which onDismiss later
            // releases.
            customWebViewClient = new CustomWebViewClient(getActivity());
            webH5Page.setWebViewClient(customWebViewClient);
            CookieSyncManager.createInstance(getActivity());
        }

    }


    public boolean isDismissAfterPause() {
        return isDismissAfterPause;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.laz_trade_bottom_sheet_h5_common, container, false);
    }

    public void setDismissAfterPause(boolean dismissAfterPause) {
        isDismissAfterPause = dismissAfterPause;
    }


    /**
     * Whatever checkIsDisableZcache chose, the global packageAppStatus is set back to 2 here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //reset zcache config
        WVCommonConfig.commonConfig.packageAppStatus = 2;
        if (customWebViewClient != null) {
            customWebViewClient.releaseContext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root must be focusable and focused for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Dismisses on the back key's ACTION_DOWN only. Returning false lets the event
                // continue to other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });
    }

    /**
     * Safe to call before or after view creation: the flag is stored, and the view is updated only
     * if it already exists.
     */
    public void setCloseVisible(boolean visible){
        this.showClose = visible;
        if (tvClose != null) {
            tvClose.setVisibility(showClose?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Same pattern as setCloseVisible. The flag also controls whether onReceivedTitle writes the
     * page title.
     */
    public void setTitleVisible(boolean visible){
        this.showTitle = visible;
        if (titleTextView != null) {
            titleTextView.setVisibility(showTitle?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Owns a one-shot i18n injection flag, a reference to the activity context and a resource
     * cache. The dialog creates it in initWebviewSettings and calls releaseContext on dismiss.
     */
    public final class CustomWebViewClient extends WVUCWebViewClient {

        // Script that exposes the i18n JSON to the page as a global variable
        private String i18nScriptTemplate = new StringBuilder("javascript:")
                .append("(function() { ")
                .append("var parent = document.getElementsByTagName('head').item(0); ")
                .append("var script = document.createElement('script'); ")
                .append("script.type = 'text/javascript'; ")
                .append("script.innerHTML = window.%s = '%s';")
                .append("parent.appendChild(script); ")
                .append("})()").toString();

        /**
         * Cleared after the first onPageStarted, so later navigations in the same client get no
         * injection.
         */
        private boolean i18nPending = true;
        private Context context;
        private g_2 resourceCache;

        public CustomWebViewClient(FragmentActivity context) {
            super(context);
            this.context = context;
            resourceCache = new g_2();
        }


        /**
         * After this call, later callbacks pass a null context to I18NMgt and the SSL dialog
         * helper.
         */
        public void releaseContext() {
            this.context = null;
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            a_2.n("CustomWebViewClient", "onPageFinished[" + url + "]");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (i18nPending) {
                try {
                    if(view != null){
                        I18NMgt i18NMgt = I18NMgt.getInstance(context);
                        // The template's two %s slots become the variable name and the JSON. For
                        // example, JSON {"a":"b"} yields window._i18n_ = '{"a":"b"}' inside the
                        // injected script.
                        view.evaluateJavascript(String.format(i18nScriptTemplate, "_i18n_", i18NMgt.getI18nJSONStr()), new EmptyStringCallback());
                        i18NMgt.isSelected();
                    }
                } catch (Throwable e) {
                    a_2.f( "CustomWebViewClient", "loadI18NScriptFile", e);
                }
                // Cleared even when injection threw, so it is tried only once per client.
                i18nPending = false;
            }
            a_2.n("CustomWebViewClient", "onPageStarted[" + url + "]");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            a_2.e("CustomWebViewClient", "Receive error, code: " + errorCode + "; desc: " + description + "; url: " + failingUrl);
            // Errors reach the error monitor only when the view is not an IWVWebView or the
            // WVEventService call does not report success.
            if (!(view instanceof IWVWebView) || !WVEventService.getInstance().d(1005, (IWVWebView) view, failingUrl, errorCode, description, failingUrl).isSuccess) {
                String url = view.getUrl();
                // Prefers the view's current URL and falls back to failingUrl when that is null.
                String webUrl = url!= null? url : failingUrl;
                if (WebErrorMonitorHolder.getErrorMonitor() != null) {
                    WebErrorMonitorHolder.getErrorMonitor().didOccurNativeError(webUrl, errorCode, description);
                }
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // A null handler gets no decision, neither proceed nor cancel.
            if (handler == null)
                return;
            try {
                a_2.e("CustomWebViewClient", "onReceivedSslError[" + handler.toString() + "][" + error.toString() + "]");
                if (SslErrorDialogHelper.isSslErrorDialogEnabled()) {
                    // The URL is read now and captured for the dialog, which decides
                    // asynchronously: continue proceeds, and cancel falls back to the default
                    // handling.
                    String url = view.getUrl();
                    SslErrorDialogHelper.showSslErrorDialog(this.context, error, new SslDecisionCallback() {
                        @Override
                        public void onContinue() {
                            handler.proceed();
                        }

                        @Override
                        public void onCancel() {
                            CustomWebViewClient.super.onReceivedSslError(view, handler, error);
                        }
                    }, url);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            } catch (Throwable t) {
                a_2.f("CustomWebViewClient", "onReceivedSslError", t);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try{
                if (resourceCache != null) {
                    WebResourceResponse webResourceResponse = resourceCache.a(view, url);
                    // A cached response is used only when it carries data. Otherwise, or on any
                    // exception, the request goes to the default handling.
                    if (webResourceResponse != null && webResourceResponse.getData() != null) {
                        return webResourceResponse;
                    }
                }
            }catch (Throwable throwable){
                com.ali.ha.fulltrace.c_2.k("lzd.h5",
                        com.ali.ha.fulltrace.a_2.a("shouldInterceptRequest:").append(throwable.getMessage()).toString());
            }
            return super.shouldInterceptRequest(view, url);
        }
    }


}
