/*
 * Walks the visible, on-screen part of an activity's view tree depth-first and hands each accepted
 * view to one ViewAnalyzer before visiting its children. The walk starts from the android content
 * view when that view can be found. Hidden views, off-screen views, views whose top lies in the
 * bottom 15% of the screen, and android.widget.Toolbar views (when the NoCheckToolBar switch is
 * on) are skipped together with their whole subtree.
 */
package com.taobao.monitor.terminator.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.taobao.monitor.terminator.common.AppContext2;
import com.taobao.monitor.terminator.configure.ConfigReader;
import com.taobao.monitor.terminator.utils.DisplayUtils;

/**
 * 遍历content view树，给view分析器提供分析数据
 */
public final class ContentViewTraverser {

    private final ViewAnalyzer analyzer;

    public ContentViewTraverser(ViewAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    /**
     * Falls back to the given root when the content id was not resolved or findViewById finds
     * nothing.
     */
    public final void walk(View activityRoot) {
        View content = null;
        if (ContentIdHolder.contentId != -1) {
            content = activityRoot.findViewById(ContentIdHolder.contentId);
        }
        traverse((content != null ? content : activityRoot));
    }

    private void traverse(View view) {
        if (view.getVisibility() != View.VISIBLE) {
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

        // The top edge must lie above the bottom OFFSET band: with a 2000px screen height, y must
        // be below 1700. The last term rejects views of zero height.
        boolean inScreen = y < screenHeight * (1.0f-OFFSET) &&
                bottom > 0 &&
                right > 0 &&
                x < screenWidth &&
                bottom - y > 0;

        if (!inScreen) {
            return;
        }

        // toolbar不检测
        if(ConfigReader.getBoolean("NoCheckToolBar",true)) {
            if (view instanceof Toolbar) {
                return;
            }
        }
        // The parent is analyzed before its children, so analyzers see views in pre-order.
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


    private static final float OFFSET = 0.15f;

    /**
     * The holder class defers the resource lookup until contentId is first read in walk. If the
     * lookup throws, contentId stays -1 and walk uses the root.
     */
    private static final class ContentIdHolder {
        private static final int contentId;

        static {
            int id = -1;
            Resources resources = AppContext2.getInstance().getApplication().getResources();
            try {
                id = resources.getIdentifier("content", "id", "android");

            } catch (Throwable ignored) {
            }
            contentId = id;
        }
    }

}
