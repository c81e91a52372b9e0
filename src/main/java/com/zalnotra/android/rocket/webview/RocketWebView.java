package com.zalnotra.android.rocket.webview;

public class RocketWebView extends android.webkit.WebView {
    public RocketWebView(android.content.Context context) {
        super(context);
    }

    public RocketWebView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public RocketWebView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public static class WebViewClassification {
    }
}
