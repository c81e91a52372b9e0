// Stand-in for the UC engine's history entry (com.uc.webview.export.WebHistoryItem): wraps the
// system web view's entry.
package com.uc.webview.export;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem system;

    WebHistoryItem(android.webkit.WebHistoryItem system) {
        this.system = system;
    }

    public String getUrl() {
        return system == null ? null : system.getUrl();
    }

    public String getOriginalUrl() {
        return system == null ? null : system.getOriginalUrl();
    }

    public String getTitle() {
        return system == null ? null : system.getTitle();
    }
}
