/*
 * Shows a web page in a bottom sheet dialog that takes seventy percent of the content height. The
 * caller sets the URL through init, which also chooses between the system web view and the bundled
 * one from a remote config flag. onCreateView then inflates the layout, and onViewCreated
 * configures the web view and loads the URL. A nested web view client injects the app's i18n JSON
 * into the first page that starts, reports load errors to the event service and the error monitor,
 * and cancels loads that hit SSL errors; the back key dismisses the sheet.
 */
package com.zalnotra.android.logistics.core.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.trade.kit.widget.ExpandedBottomSheetDialogFragment;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import monitor.WebErrorMonitorHolder;

public class CommonH5PageBottomSheetDialog extends ExpandedBottomSheetDialogFragment {
    private static final String TAG = "LogisticsH5BottomSheet";

    private static final String ORANGE_CONFIG_NAME = "PopWebViewConfig";
    /**
     * Only the value "1" under this key selects the system web view; the default "0" and any other
     * value keep the bundled one.
     */
    private static final String ORANGE_CONFIG_SYSTEM_CORE_KEY = "IsSystemWebView";
    private WVUCWebView webH5Page;
    private String h5Url;

    /**
     * Must be called before the view is created, because onViewCreated loads h5Url and the web
     * view choice is made here, before the layout that contains the web view is inflated.
     */
    public void init(String h5Url) {
        this.h5Url = h5Url;
        setContentHeightRatio(0.7f);
        checkIsUseSystemView();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.laz_logistics_bottom_sheet_h5_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webH5Page = view.findViewById(R.id.wv_laz_trade_common_h5_page_container);
        initWebviewSettings();
        // Settings and clients are applied before loadUrl, so the first page already runs with
        // JavaScript enabled and passes through LogisticsWebViewClient.
        webH5Page.loadUrl(h5Url);
        d_2.b(new StringBuilder().append("h5url:"), h5Url, TAG);

    }

    private void checkIsUseSystemView() {
        String value = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_NAME, ORANGE_CONFIG_SYSTEM_CORE_KEY, "0");
        WVUCWebView.setUseSystemWebView(value.equals("1"));
        a_2.n(TAG, "use system web view:" + value);
    }

    private void initWebviewSettings() {
        WebSettings settings = webH5Page.getSettings();
        settings.setLoadWithOverviewMode(true); // 将图片调整到适合webview的大小
        settings.setUseWideViewPort(true); // 支持scale层
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setSupportZoom(false); // 禁止缩放，默认true
        settings.setNeedInitialFocus(true); // 当WebView调用requestFocus时，是否设置获取焦点
        // JavaScript is needed for the i18n script that the client injects with
        // evaluateJavascript.
        settings.setJavaScriptEnabled(true);

        webH5Page.setWebChromeClient(new WVUCWebChromeClient());
        webH5Page.setWebViewClient(new LogisticsWebViewClient(getActivity()));
        // Creates the cookie sync manager on the host activity before the first page is loaded in
        // onViewCreated.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        //support back key
        getView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused to receive key events through its
        // OnKeyListener.
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // Dismisses on key down only, so the following key up does not trigger a second
                // dismiss; allowing state loss lets this run after the state has been saved.
                dismissAllowingStateLoss();
            }
            // Returning false leaves the key event unconsumed for other handlers.
            return false;
        });
    }

    public final class LogisticsWebViewClient extends WVUCWebViewClient {

        /**
         * True until the first onPageStarted, so the i18n script is injected at most once per
         * client, even across later navigations.
         */
        private boolean isInjectedI18NJs = true;
        private Context hostContext;
        /**
         * Format template with two slots: the window property name, then the value placed inside
         * single quotes. With the name _i18n_ and JSON {"k":"v"}, the script assigns window._i18n_
         * = '{"k":"v"}' and uses that string as the body of a new script in the head.
         */
        private String i18nScriptTemplate = "javascript:(function() { var parent = document.getElementsByTagName('head').item(0); var script = document.createElement('script'); script.type = 'text/javascript'; script.innerHTML = window.%s = '%s';parent.appendChild(script); })()";

        public LogisticsWebViewClient(FragmentActivity context) {
            super(context);
            hostContext = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (isInjectedI18NJs) {
                if (view != null) {

                    try {
                        I18NMgt mgnt = I18NMgt.getInstance(hostContext);
                        String jsStr = String.format(i18nScriptTemplate, "_i18n_", mgnt.getI18nJSONStr());
                        view.evaluateJavascript(jsStr, new EmptyValueCallback());
                        mgnt.isSelected();
                    } catch (Throwable e) {
                        a_2.f("CustomWebViewClient", "loadI18NScriptFile", e);
                    }
                }
                // Cleared even when the view is null or the injection throws, so a failed
                // injection is not retried on the next page.
                isInjectedI18NJs = false;
            }
            a_2.n("CustomWebViewClient", "onPageStarted[" + url + "]");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            a_2.n("CustomWebViewClient", "onPageFinished[" + url + "]");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            String errInfo = "Receive error, code: " + errorCode + "; desc: " + description
                    + "; url: " + failingUrl;
            a_2.e("CustomWebViewClient", errInfo);
            // Web views that implement IWVWebView first offer the error to the event service; a
            // successful result means the error was handled, and the error monitor is skipped.
            if (view instanceof IWVWebView) {
                IWVWebView wvWeb = (IWVWebView) view;
                if (WVEventService.getInstance().d(1005, wvWeb, failingUrl, errorCode, description, failingUrl).isSuccess) return;
            }
            // The monitor gets the view's current URL, or failingUrl when that is null; when no
            // monitor is registered, only the log above records the error.
            String url = view.getUrl();
            if (WebErrorMonitorHolder.getErrorMonitor() != null)
                WebErrorMonitorHolder.getErrorMonitor().didOccurNativeError(
                        url != null ? url : failingUrl, errorCode, description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            try {
                a_2.e("CustomWebViewClient", "onReceivedSslError[" + sslErrorHandler.toString() + "][" + sslError.toString() + "]");
                // Cancelling stops the load instead of going on past the certificate error;
                // anything thrown while logging or cancelling is itself logged.
                sslErrorHandler.cancel();
            } catch (Throwable e) {
                a_2.f("CustomWebViewClient", "onReceivedSslError", e);
            }
        }
    }
}
