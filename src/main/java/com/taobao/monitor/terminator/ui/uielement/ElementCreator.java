/*
 * Maps an Android view to the matching BaseElement subtype, taking geometry from
 * ElementInfoFactory and a content string chosen by the view's kind. Checks run in a fixed order
 * and the first match wins: TextView, a class name containing WXTextView, ImageView, either
 * WebView type, ProgressBar, then a catch-all.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.ha.fulltrace.UtTrackHelper;

public final class ElementCreator {
    public final BaseElement create(View view) {
        BaseElement descriptor = null;
        // Geometry and background are computed first for every branch, and a null view throws
        // IllegalArgumentException there.
        BaseElement.ElementData info = ElementInfoFactory.createInfo(view);
        String viewName = view.getClass().getSimpleName();
        // TextView subclasses land here because this check comes first; their text is kept
        // untrimmed.
        if (view instanceof TextView) {
            TextElement textDescriptor = new TextElement(info);
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            textDescriptor.setText(text.toString());
            descriptor = textDescriptor;
        } else if (viewName.contains("WXTextView")) {
            TextElement textDescriptor = new TextElement(info);
            CharSequence text = view.getContentDescription();
            textDescriptor.setText((TextUtils.isEmpty(text) ? viewName : text.toString()).trim());
            descriptor = textDescriptor;
        } else if (view instanceof ImageView) {
            ImageElement imageDescriptor = new ImageElement(info);
            ImageView imageView = (ImageView) view;
            // Only a fixed marker is recorded, not the image itself; an ImageView without a
            // drawable leaves src null, which prints as "null".
            if (imageView.getDrawable() != null) {
                String icon = "IMAGE_ICON_TOKEN";
                imageDescriptor.setSrc(icon);
            }
            descriptor = imageDescriptor;
        } else if (view instanceof WebView) {
            WebElement webViewDescriptor = new WebElement(info);
            WebView webView = (WebView) view;
            webViewDescriptor.setUrl(webView.getUrl());
            descriptor = webViewDescriptor;
        } else if (view instanceof com.uc.webview.export.WebView) {
            WebElement webViewDescriptor = new WebElement(info);
            com.uc.webview.export.WebView webView = (com.uc.webview.export.WebView) view;
            webViewDescriptor.setUrl(webView.getUrl());
            descriptor = webViewDescriptor;
        } else if (view instanceof ProgressBar) {
            ProgressElement progressDescriptor = new ProgressElement(info);
            ProgressBar progressBar = (ProgressBar) view;
            // Stores the bar's current progress value as the element's content string.
            progressDescriptor.progress = UtTrackHelper.startBuilder("").append(progressBar.getProgress()).toString();
            descriptor = progressDescriptor;
        } else {
            // Any other view uses its trimmed content description and falls back to the class
            // simple name, so a View subclass named Divider with no description yields Divider.
            OtherElement otherDescriptor = new OtherElement(info);
            CharSequence text = view.getContentDescription();
            otherDescriptor.setExtend((TextUtils.isEmpty(text) ? viewName : text.toString()).trim());
            descriptor = otherDescriptor;
        }
        return descriptor;
    }
}
