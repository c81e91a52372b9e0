/*
 * Shows one web page in a WebView created for each view, with JavaScript and DOM storage on. The
 * URL comes from the "__original_url__" fragment argument. Every navigation the page starts is
 * first offered to the interceptor; when it returns true, the WebView does not load that link.
 * With no interceptor, or when it returns false, the WebView loads the link itself. The WebView is
 * destroyed with the fragment's view.
 */
package com.zalnotra.android.myaccount.oldlogic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A web page of the account screens: loads the "__original_url__" argument in a WebView; a link
 * the interceptor takes is not loaded.
 */
public class LazMyAccountWebFragment extends Fragment {

    /** Decides about a link opened in the page: true when it handled it itself. */
    public interface UrlInterceptor {
        boolean intercept(String url);
    }

    private UrlInterceptor interceptor;
    private WebView webView;

    public void setInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The interceptor field is read at each navigation, so one set after the view
                // exists still applies. With none set, false lets the WebView follow the link.
                return interceptor != null && interceptor.intercept(request.getUrl().toString());
            }
        });
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("__original_url__");
        // A missing argument bundle, or an absent or empty URL, leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A later onCreateView builds a new WebView, so the destroyed one must not be used again.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
