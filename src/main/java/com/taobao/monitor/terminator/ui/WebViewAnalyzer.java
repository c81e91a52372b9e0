/*
 * Judges whether a captured web page looks blank or broken. analysis finds a web view and reuses
 * the snapshotter cached in the view's tag, or creates one, starts it and caches it. It then keeps
 * that snapshotter; result later reads its parsed description and runs analyzeDescription on it.
 * The check is static so that subclasses can apply it to descriptions pushed to them.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.zaldelio.android.R;
import com.taobao.monitor.terminator.configure.NameSets;
import com.taobao.monitor.terminator.ui.h5.UcWebViewSnapshotter;
import com.taobao.monitor.terminator.ui.h5.WebDescription;
import com.taobao.monitor.terminator.ui.h5.WebSnapshotter;
import com.taobao.monitor.terminator.ui.h5.WebViewSnapshotter;

import java.util.HashSet;
import java.util.List;

/**
 * 分析h5界面的分析器，目前流程和安卓界面的分析器类似
 * 先dump h5的页面，然后遍历web页面的界面descriptions，得出结论
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class WebViewAnalyzer implements UiAnalyzer {
    // An element text that equals an entry here, or that contains an entry of the set below, is
    // reported as the page's problem.
    private static final HashSet ignoredTexts = NameSets.primaryNames;
    private static final HashSet ignoredSubstrings = NameSets.tertiaryNames;
    // Set by analysis and null until a web view has been seen.
    protected WebSnapshotter snapshot;

    @Override
    final public Object result() {
        // Returns null before any web view is analysed, and also while the script reply has not
        // arrived, since getSnapshot is null then and analyzeDescription returns null for it.
        if (snapshot != null) {
            WebDescription description = snapshot.getSnapshot();
            return analyzeDescription(description);
        }

        return null;
    }

    /**
     * @param description 抓取到的页面描述
     * @return 分析结果
     */
    static protected UiAnalyzerResult analyzeDescription(WebDescription description) {
        UiAnalyzerResult result = null;

        if (description == null) {
            return null;
        }
        List<WebDescription.WebViewElement> elements = description.getElements();
        //如果web页面的界面描述为空,判断为白屏
        if (elements.size() == 0) {
            result = new UiAnalyzerResult("\u65e0\u56fe\u65e0\u6587\u5b57", "");
            return result;
        }

        for (WebDescription.WebViewElement element : elements) {
            // Images carry a source URL rather than text, so they are left out of the text checks.
            if ("IMG".equals(element.getType())) {
                continue;
            }

            String extend = element.getExtend();
            if (TextUtils.isEmpty(extend)) {
                continue;
            }

            boolean matched = false;
            // The substring set is tried before the exact set. The first element whose text hits
            // either one ends the scan, and its text becomes both fields of the result.
            for (Object ignoredSubstring : ignoredSubstrings) {
                if (extend.contains((String) ignoredSubstring)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                for (Object ignoredText : ignoredTexts) {
                    if (extend.equals((String) ignoredText)) {
                        matched = true;
                        break;
                    }
                }
            }

            if (matched) {
                result = new UiAnalyzerResult(extend, extend);
                return result;
            }

        }

        // 元素很少时，比较图片总面积和屏幕面积
        if (elements.size() < 5) {
            WebDescription.WebViewport viewport = description.getScreenSize();
            int screenArea = viewport.getWidth2() * viewport.getHeight2();
            int imageArea = 0;
            for (WebDescription.WebViewElement element : elements) {
                if ("IMG".equals(element.getType())) {
                    imageArea += element.getWidth() * element.getHeight();
                }
            }
            // Example: three elements on a 360x640 viewport (230400) with one 300x300 image
            // (90000) give 180000 < 230400, so the page is reported with validViewCount:3. Images
            // that cover at least half the screen suppress this.
            if (imageArea * 2 < screenArea) {
                result = new UiAnalyzerResult("\u9875\u9762\u5e03\u5c40\u5143\u7d20\u8fc7\u5c11",
                        "validViewCount:" + elements.size());
            }
        }

        return result;
    }

    /**
     * Retrieve or create a web snapshotter for the given View.
     */
    static protected WebSnapshotter getOrCreateSnapshot(View view) {
        // The tag gives one snapshotter per view, so repeated walks share it and the page script
        // is injected only when the snapshotter is first created.
        Object tag = view.getTag(R.id.web_view_snapshot);
        WebSnapshotter snapshot;
        if (tag instanceof WebSnapshotter) {
            snapshot = (WebSnapshotter) tag;
        } else {
            // Anything that is not an android.webkit.WebView gets the other snapshotter; the
            // callers in this code only pass the two WebView types.
            if (view instanceof WebView) {
                snapshot = new WebViewSnapshotter();
            } else {
                // UC WebView
                snapshot = new UcWebViewSnapshotter();
            }
            // The snapshot is started before tagging; its description arrives later through the
            // JavaScript callback.
            snapshot.takeSnapshot(view);
            view.setTag(R.id.web_view_snapshot, snapshot);
        }
        return snapshot;
    }

    @Override
    public void analysis(View view) {
        boolean isWebView = false;
        if (view instanceof WebView) {
            isWebView = true;
        } else {
            if (view instanceof com.uc.webview.export.WebView) {
                isWebView = true;
            }
        }

        // Views of other types leave any previously stored snapshotter in place.
        if (isWebView) {
            snapshot = getOrCreateSnapshot(view);
        }
    }

}
