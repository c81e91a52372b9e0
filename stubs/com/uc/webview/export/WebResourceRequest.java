// Stand-in for the UC engine's resource request (com.uc.webview.export.WebResourceRequest):
// wraps the system web view's request.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest system;

    WebResourceRequest(android.webkit.WebResourceRequest system) {
        this.system = system;
    }

    public Uri getUrl() {
        return system.getUrl();
    }

    public boolean isForMainFrame() {
        return system.isForMainFrame();
    }

    public boolean hasGesture() {
        return system.hasGesture();
    }

    public String getMethod() {
        return system.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        Map<String, String> h = system.getRequestHeaders();
        return h == null ? Collections.<String, String>emptyMap() : h;
    }
}
