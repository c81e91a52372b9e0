// Stand-in for the UC engine's browser-chrome client (com.uc.webview.export.WebChromeClient):
// callbacks forwarded from the system WebChromeClient by com.uc.webview.export.WebView.
package com.uc.webview.export;

import android.os.Message;
import android.webkit.ConsoleMessage;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onCloseWindow(WebView window) {
    }

    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }
}
