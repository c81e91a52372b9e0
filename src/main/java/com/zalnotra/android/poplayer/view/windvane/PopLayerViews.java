/*
 * Walks up the parent chain from a pop's web view to the nearest LazPopLayerWebView. The WVNative
 * and Base plugins use the result, and send an error to the page when it is null.
 */
package com.zalnotra.android.poplayer.view.windvane;

import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.view.ViewParent;

import com.zalnotra.android.poplayer.view.h5.LazPopLayerWebView;

/**
 * Finds the pop view a web view of a pop layer sits in.
 */
final class PopLayerViews {

    private PopLayerViews() {
    }

    /**
     * Gives null when there is no web view, the view has no parent yet, or no ancestor is a
     * LazPopLayerWebView.
     */
    static LazPopLayerWebView find(IWVWebView webView) {
        View view = webView == null ? null : webView.getView();
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof LazPopLayerWebView) {
                return (LazPopLayerWebView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
