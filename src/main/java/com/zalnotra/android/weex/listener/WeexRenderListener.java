package com.zalnotra.android.weex.listener;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.zalnotra.android.weex.delegate.WxAnalyzerDelegate;

/**
 * The render listener of a Weex page: puts the rendered view into the page's container and turns
 * a render exception into a failure (or a redirect, for errors that ask for another page).
 */
public class WeexRenderListener implements IWXRenderListener {
    protected final Activity activity;
    protected final FrameLayout container;
    protected final WxAnalyzerDelegate analyzerDelegate;

    public WeexRenderListener(Activity activity, FrameLayout container, WxAnalyzerDelegate analyzerDelegate) {
        this.activity = activity;
        this.container = container;
        this.analyzerDelegate = analyzerDelegate;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // addView throws if the view already has a parent, so a view that is already placed is
        // left where it is.
        if (container != null && view != null && view.getParent() == null) {
            // Only one rendered view is kept in the container at a time.
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any code containing "redirect" in any case counts, for example "WX_REDIRECT".
        // Locale.ROOT keeps the case folding independent of the device language. A null code is a
        // failure.
        if (errCode != null && errCode.toLowerCase(java.util.Locale.ROOT).contains("redirect")) {
            onRenderRedirect(errCode, msg);
        } else {
            onRenderFailed(errCode, msg);
        }
    }

    /** The page could not be rendered. */
    protected void onRenderFailed(String errCode, String errMsg) {
    }

    /** The page asks to be shown by another page. */
    protected void onRenderRedirect(String errCode, String errMsg) {
    }
}
