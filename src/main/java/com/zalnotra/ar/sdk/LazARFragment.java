/*
 * Shows a web page inside a fragment. It inflates a FrameLayout container and reads the target URL
 * from the arguments. It then either reuses a pre-warmed web view from PreHotHelper or creates a
 * new one that loads the URL itself. Finally it sets the chrome and page clients and adds the view
 * full-size to the container.
 */
package com.zalnotra.ar.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.lazadarocket.webclient.RocketWebChromeClient;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zaldelio.android.R;

public class LazARFragment extends Fragment {

    private String mUrl;
    private FrameLayout mContentView;
    private RocketWebView mRocketWebView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is kept because onViewCreated adds the web view into it; the cast requires the
        // layout's root element to be a FrameLayout.
        mContentView = (FrameLayout) inflater.inflate(R.layout.laz_ar_fragment, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mUrl stays null when no arguments were supplied, and that null is then passed on to
            // obtainWebView or loadUrl.
            mUrl = bundle.getString("__original_url__");
        }

        PreHotHelper preHotHelper = PreHotHelper.getInstance();
        mRocketWebView = preHotHelper.obtainWebView(getContext(), mUrl);
        // A null result means no pre-warmed view was available, so a fresh view must load the URL
        // itself.
        if (mRocketWebView == null) {
            mRocketWebView = new RocketWebView(getContext());
            mRocketWebView.loadUrl(mUrl);
        } else {
            // A pre-warmed view already holds the page, so it is not reloaded; it is marked as no
            // longer in the background and the page is told through webviewShowUp.
            mRocketWebView.setBackStage(false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", mUrl);
            jsonObject.put("webViewType", "pre_hot");
            // Backslashes are doubled before quotes are escaped, so the JSON fits inside the
            // single-quoted script argument; the other order would double the backslashes added
            // for quotes. Example: a value it's becomes it\'s.
            String jsonString = jsonObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
            mRocketWebView.evaluateJavascript("javascript:webviewShowUp('" + jsonString + "')");
            if (mRocketWebView.getWebViewProperty() != null) {
                preHotHelper.reportShow(a_2.a("h5 type=").
                        append(mRocketWebView.getWebViewProperty().getBusinessType()).toString());
            } else {
                preHotHelper.reportShow("h5");
            }
        }

        // Clients are set on both paths, so a reused view gets the same handlers as a newly built
        // one.
        mRocketWebView.setWebChromeClient(new RocketWebChromeClient(null, getContext()));
        mRocketWebView.setWebViewClient(new LazARWebViewClient(getContext()));
        mContentView.addView(mRocketWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

}
