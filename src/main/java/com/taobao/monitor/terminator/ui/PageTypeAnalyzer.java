/*
 * Refines an initial page type one view at a time. Matching error text switches the type to
 * DEFAULT for good; otherwise a large view near the top of the screen sets H5 if it is a WebView
 * or WEEX if it is a WXFrameLayout. It reuses the parent's substring error check but overrides
 * both its analysis and its result.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.monitor.terminator.utils.DisplayUtils;

public final class PageTypeAnalyzer extends UiServerErrorAnalyzer {

    /**
     * A quarter of the screen area, e.g. a 1080x2400 screen gives 648000 px²; it is computed once,
     * when the class loads.
     */
    private static final int minViewArea = (DisplayUtils.screenWidth * DisplayUtils.screenHeight) / 4;
    private String pageType;
    private final boolean disabled;

    public PageTypeAnalyzer(String pageType, boolean disabled) {
        this.pageType = pageType;
        this.disabled = disabled;
    }

    @Override
    public final void analysis(View view) {
        // A disabled analyzer keeps the type given to the constructor.
        if (disabled) {
            return;
        }

        // 命中错误文案时页面类型记为默认
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(text) && inBlackErrors(text)) {
                pageType = PageType.DEFAULT;
            }
        }

        // DEFAULT is terminal: once it is set, no later view can change the type.
        if (pageType.equals(PageType.DEFAULT)) {
            return;
        }

        // 目前只识别H5或Weex页面.
        // 只认面积足够大且顶部位于屏幕上四分之一内的view
        boolean isBigView = false;
        if (view.getWidth() * view.getHeight() >= minViewArea) {
            int[] intArray = new int[2];
            view.getLocationOnScreen(intArray);
            // The view's top must be in the upper quarter, e.g. below 600 on a 2400px-tall screen.
            isBigView = intArray[1] < DisplayUtils.screenHeight / 4;
        }
        if (isBigView) {

            if (view instanceof WebView) {
                pageType = PageType.H5;
                return;
            }

            if (view instanceof com.uc.webview.export.WebView) {
                pageType = PageType.H5;
                return;
            }

            if (view.getClass().getSimpleName().equals("WXFrameLayout")) {
                pageType = PageType.WEEX;
                return;
            }

        }

    }

    public final String getPageType() {
        return pageType;
    }

    @Override
    public final UiAnalyzerResult result() {
        return new UiAnalyzerResult(
                pageType,
                pageType
        );
    }

}
