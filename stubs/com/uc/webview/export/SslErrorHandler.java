// Stand-in for the UC engine's SSL error handler (com.uc.webview.export.SslErrorHandler): passes
// the page's choice to the system handler.
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler system;

    public SslErrorHandler(android.webkit.SslErrorHandler system) {
        this.system = system;
    }

    public void proceed() {
        if (system != null) {
            system.proceed();
        }
    }

    public void cancel() {
        if (system != null) {
            system.cancel();
        }
    }
}
