/*
 * Watches web views for a parsed page description and reports an analysis of it to a callback.
 * analysis reuses or creates the view's snapshotter through the parent class and registers a
 * forwarder on it. The forwarder runs the shared static analysis when a description arrives, or at
 * once if the snapshotter already has one, and passes on any non-null result.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.webkit.WebView;

import com.taobao.monitor.terminator.ui.h5.WebDescription;
import com.taobao.monitor.terminator.ui.h5.WebSnapshotter;

/**
 * Observe the ui description of WebView via JavaScript.
 */
@SuppressWarnings("unused")
final public class H5PictureObserver extends WebViewAnalyzer {
    public interface UiAnalyzerCallback {
        void onResult(UiAnalyzerResult result);
    }

    private static final class DescriptionForwarder implements WebSnapshotter.SnapshotListener {
        private final UiAnalyzerCallback listener;

        DescriptionForwarder(UiAnalyzerCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onSnapshot(WebDescription description) {
            // Reuses the parent's static check, so pushed results match what result() would return
            // for the same description.
            UiAnalyzerResult result = analyzeDescription(description);

            // A null result means nothing suspicious was found, so the callback is not called.
            if (result != null && listener != null) {
                listener.onResult(result);
            }
        }
    }

    private final DescriptionForwarder forwarder;

    public H5PictureObserver(UiAnalyzerCallback callback) {
        forwarder = new DescriptionForwarder(callback);
    }

    @Override
    public void analysis(View view) {
        boolean isWebView = false;
        if (view instanceof WebView) {
            isWebView = true;
        } else if (view instanceof com.uc.webview.export.WebView) {
            isWebView = true;
        }

        if (isWebView) {
            snapshot = getOrCreateSnapshot(view);
            snapshot.addListener(forwarder);
        }
    }

}
