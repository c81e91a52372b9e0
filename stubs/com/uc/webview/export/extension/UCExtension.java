// Stand-in for the UC engine's per-view extension (com.uc.webview.export.extension.UCExtension):
// WebView.getUCExtension() answers null here, as there is no UC engine; the type is for callers.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class UCExtension {
    public void setIsPreRender(boolean preRender) {
    }

    /** Draws nothing: there is no UC renderer. */
    public boolean getCurrentPageSnapshot(Rect src, Rect dst, Bitmap bitmap, boolean scale, int quality) {
        return false;
    }
}
