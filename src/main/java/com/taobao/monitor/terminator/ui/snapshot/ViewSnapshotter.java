/*
 * Builds a text snapshot of a screen's UI. analyze creates a fresh InnerUiAnalyzer, then walks the
 * content view into it and, if a top dialog view exists, walks that too, so dialog lines follow
 * page lines. The analyzer records a description line for each view other than a plain ViewGroup
 * and keeps a web snapshot source for the last WebView it meets. getSnapshot needs analyze to have
 * run and returns a single-entry map from summary to the joined lines.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaldelio.android.R;
import com.taobao.monitor.terminator.ui.UiAnalyzer;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.ViewTreeTraverser;
import com.taobao.monitor.terminator.ui.dialog.DialogDetector;
import com.taobao.monitor.terminator.ui.h5.UcWebViewSnapshotter;
import com.taobao.monitor.terminator.ui.h5.WebDescription;
import com.taobao.monitor.terminator.ui.h5.WebPageMetrics;
import com.taobao.monitor.terminator.ui.h5.WebSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebSnapshotter;
import com.taobao.monitor.terminator.ui.h5.WebViewSnapshotter;
import com.taobao.monitor.terminator.ui.uielement.BaseElement;
import com.taobao.monitor.terminator.ui.uielement.ElementCreator;
import com.taobao.monitor.terminator.ui.uielement.NoDetectWebElement;
import com.taobao.monitor.terminator.ui.uielement.UiElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遍历ContentView树，并生成快照信息
 */
public final class ViewSnapshotter implements Snapshotter {
    /**
     * Replaced on each analyze call, so getSnapshot reports only the latest walk.
     */
    private InnerUiAnalyzer analyzer;

    @Override
    public final void analyze(View contentView) {
        analyzer = new InnerUiAnalyzer(contentView);
        ViewTreeTraverser walker = new ViewTreeTraverser(analyzer);
        walker.walk(contentView);

        // The dialog walk shares the same analyzer, so its elements are appended after the content
        // view's.
        View dv = DialogDetector.getTopDialogView();
        if (dv != null) {
            walker.walk(dv);
        }
    }

    @Override
    public final Map<String, Object> getSnapshot() {
        Map<String, Object> map = new HashMap<>();
        UiAnalyzerResult result = analyzer.result();
        // The summary becomes the key and the detail the value, so the map has one entry.
        map.put(result.getSummary(), result.getDetail());
        return map;
    }

    /**
     * Collects element descriptions during the walk; the constructor's root-size meta line is
     * always first.
     */
    private static final class InnerUiAnalyzer implements UiAnalyzer {
        private final ElementCreator elementCreator = new ElementCreator();

        private ArrayList<UiElement> elements = new ArrayList<>();

        /**
         * Source of web content; each WebView met overwrites it, and null means no web lines are
         * added.
         */
        private WebSnapshot webSnapshot = null;

        /**
         * 根View的尺寸比较特殊，先单独处理
         */
        InnerUiAnalyzer(View contentView) {
            // Example: a 1080x1920 content view gives "meta width_height 0 0 0 1080 1920 0 null",
            // since unset fields stay 0 and meta content is null.
            BaseElement.Builder builder = new BaseElement.Builder();
            builder.setWidth(contentView.getWidth());
            builder.setHeight(contentView.getHeight());
            builder.setTypeId("width_height");
            MetaElement me = new MetaElement(new BaseElement.ElementData(builder));
            elements.add(me);
        }

        @Override
        public final UiAnalyzerResult result() {
            StringBuilder rebList = new StringBuilder();

            // One newline-terminated line per element; if describe throws, that element is dropped
            // and the rest still render.
            for (int i = 0, size = elements.size(); i < size; i++) {
                try {
                    UiElement relement = elements.get(i);
                    rebList.append(relement.describe()).append("\n");
                } catch (Exception e) {
                }
            }

            if (webSnapshot == null) {
                return new UiAnalyzerResult("InnerUiAnalyzer", rebList.toString());
            }

            WebDescription snapshot = webSnapshot.getSnapshot();
            // A source without a description yields the line "webview webview 0 0 0 1 1 0 no
            // detect", with no trailing newline.
            String s = snapshot != null ? getWebElementContent(snapshot) : getNoDetectWebElementContent();
            // A zero viewport width gives null and no visible element gives an empty string; in
            // both cases only the native lines are returned.
            if (TextUtils.isEmpty(s)) {
                return new UiAnalyzerResult("InnerUiAnalyzer", rebList.toString());
            }

            rebList.append(s);
            return new UiAnalyzerResult("InnerUiAnalyzer", rebList.toString());
        }

        private String getNoDetectWebElementContent() {
            BaseElement.Builder builder = new BaseElement.Builder();
            builder.setWidth(1);
            builder.setHeight(1);
            builder.setTypeId("webview");
            NoDetectWebElement element = new NoDetectWebElement(new BaseElement.ElementData(builder));
            return element.describe();
        }

        /**
         * Element content with web page context
         *
         * @param snapshot web page snapshot
         * @return one line per visible web element, or null if the viewport width is 0
         */
        private String getWebElementContent(WebDescription snapshot) {
            WebPageMetrics pageRect = snapshot.getAnalyzer();
            WebDescription.WebViewport viewport = snapshot.getScreenSize();
            List<WebDescription.WebViewElement> items = snapshot.getElements();
            // Element coordinates are in viewport units; they are scaled by page width over
            // viewport width and shifted by the page's top and left.
            int baseTop = pageRect.getTop();
            int baseLeft = pageRect.getLeft();

            int viewportWidth = viewport.getWidth2();
            if (viewportWidth == 0) {
                return null;
            }

            // Example: page width 1080 over viewport width 360 gives scale 3.0, so an element at
            // top 10 with baseTop 200 is written at 230.
            float scale = pageRect.getWidth() * 1f / viewportWidth;
            StringBuilder elementsPart = new StringBuilder();
            for (WebDescription.WebViewElement ent : items) {
                // Drops elements wholly outside the viewport: with viewport height 640, top 700 is
                // dropped, and top -50 with height 40 ends at -10 and is dropped too; partly
                // visible ones stay.
                boolean tvs = ent.getTop() > viewport.getHeight2()
                    || ent.getTop() + ent.getHeight() < 0
                    || ent.getLeft() > viewport.getWidth2()
                    || ent.getLeft() + ent.getWidth() < 0;
                if (tvs) {
                    continue;
                }

                // Columns match BaseElement.describe, except that the third is -1 rather than 0;
                // only type IMG maps to img, and every other type maps to text.
                elementsPart.append("IMG".equals(ent.getType()) ? "img" : "text").append(" ");
                elementsPart.append(ent.getTypeId()).append(" ");
                elementsPart.append("-1").append(" ");
                // Position is scaled and then offset, while size is only scaled; the int cast
                // truncates toward zero.
                elementsPart.append((int) (baseTop + ent.getTop() * scale)).append(" ");
                elementsPart.append((int) (baseLeft + ent.getLeft() * scale)).append(" ");
                elementsPart.append((int) (ent.getWidth() * scale)).append(" ");
                elementsPart.append((int) (ent.getHeight() * scale)).append(" ");
                elementsPart.append(ent.getBackground()).append(" ");
                elementsPart.append(ent.getExtend()).append("\n");
            }

            return elementsPart.toString();
        }

        /**
         * {@link ViewTreeTraverser}过程中遍历节点的处理方法
         *
         * @param view the view
         */
        @Override
        public final void analysis(View view) {
            // Views whose class name ends in TextureView skip the checks below and are always
            // recorded.
            if (!view.getClass().getSimpleName().endsWith("TextureView")) {
                // 普通WebView
                if (view instanceof WebView) {
                    // A WebSnapshot already stored under this tag is reused; otherwise a new
                    // snapshotter is attached. The WebView then still falls through and is
                    // recorded as an element.
                    int key = R.id.web_view_snapshot;
                    Object tag = view.getTag(key);
                    // 已经解析过
                    if (tag instanceof WebSnapshot) {
                        webSnapshot = (WebSnapshot) tag;
                    } else {
                        WebSnapshotter snapshotter = new WebViewSnapshotter();
                        webSnapshot = snapshotter;
                        snapshotter.attach(view);
                    }
                // UcWebView
                } else if (view instanceof com.uc.webview.export.WebView) {
                    // Same reuse-or-attach step for the second WebView type.
                    int key = R.id.web_view_snapshot;
                    Object tag = view.getTag(key);
                    // 已经解析过
                    if (tag instanceof WebSnapshot) {
                        webSnapshot = (WebSnapshot) tag;
                    } else {
                        WebSnapshotter snapshotter = new UcWebViewSnapshotter();
                        webSnapshot = snapshotter;
                        snapshotter.attach(view);
                    }
                } else if (view instanceof ViewGroup) {
                    // Other ViewGroups produce no element line.
                    return;
                }
            }

            elements.add(elementCreator.create(view));
        }
    }
}
