/*
 * Walks the whole activity tree depth-first from the given root and passes each accepted view to
 * the analyzer before its children. Unlike ContentViewTraverser, it keeps hidden WebViews, uses
 * the full screen height and does not skip Toolbars.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.monitor.terminator.utils.DisplayUtils;

/**
 * 遍历view树，给view分析器提供分析数据
 */
public final class ViewTreeTraverser {

    private final ViewAnalyzer analyzer;

    public ViewTreeTraverser(ViewAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    public final void walk(View activityRoot) {
        traverse(activityRoot);
    }

    private void traverse(View view) {

        // Hidden views are pruned together with their subtree, except the two WebView types, which
        // are still analyzed and descended into.
        if (view.getVisibility() != View.VISIBLE && !((view instanceof WebView)
                || (view instanceof com.uc.webview.export.WebView))) {
            return;
        }

        int screenHeight = DisplayUtils.screenHeight;
        int screenWidth = DisplayUtils.screenWidth;
        int[] intArray = new int[2];
        view.getLocationInWindow(intArray);
        int x = intArray[0];
        int y = intArray[1];
        int bottom = y + view.getHeight();
        int right = x + view.getWidth();

        // Rejects views that start at or below the screen bottom, end at or above the top, lie
        // fully left or right of the screen, or have zero or negative height.
        boolean inScreen = y < screenHeight &&
                bottom > 0 &&
                right > 0 &&
                x < screenWidth &&
                bottom - y > 0;

        if (!inScreen) {
            return;
        }

        analyzer.analysis(view);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (null == child) {
                    return;
                }
                traverse(child);
            }
        }

    }

}
