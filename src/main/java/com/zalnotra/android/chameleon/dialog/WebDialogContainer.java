/*
 * Shows a web page as the dialog content and turns page events into dialog state.
 * createContentView builds the web view, tags it with the chameleon and the dialog id, and
 * installs a client. reloadContent moves the content into the sheet body, if there is one, and
 * loads params' URL. The client hides the loader when a page finishes, shows the error area and
 * calls onPageReady on a load error, and, in open-new-page mode, hands off any navigation to a new
 * path and cancels the dialog.
 */
package com.zalnotra.android.chameleon.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.uc.webview.export.WebView;

/** webView弹框 */
public final class WebDialogContainer extends BaseChameleonDialog<UrlDialogParams> {

    private RocketWebView webView;
    /**
     * Holds the URL of the previous page start; it is null before the first load, so the first
     * page never counts as a new page.
     */
    private String lastUrl;

    /**
     * Returns the view itself if it is a ViewGroup with the sheet body id, otherwise climbs its
     * parents; returns null when no ancestor matches.
     */
    private static ViewGroup findSheetBody(View view) {
        if (view != null) {
            if (view instanceof ViewGroup && view.getId() == R.id.sheet_body_view) {
                return (ViewGroup) view;
            } else {
                ViewParent parentView = view.getParent();
                if (parentView != null && parentView instanceof ViewGroup) {
                    return findSheetBody((ViewGroup) parentView);
                }
            }
        }
        return null;
    }

    @Override
    protected final View createContentView(Context context) {
        webView = new RocketWebView(context);
        webView.setTag(R.id.cml_web_dialog_chameleon, chameleon);
        // params is already stored by show() when this runs, so the dialog id is available here.
        webView.setTag(R.id.cml_web_dialog_identifier, params == null ? "" : params.dialogId);
        webView.addJsObject("LAWVCMLEventHandler", new LAWVCMLEventPlugin());
        webView.addJsObject("MRVWVUpdateEventHandler", new MRVWVUpdateEventHandlerPlugin());
        webView.setWebViewClient(new WVUCWebViewClient(context) {
            @Override
            public final void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                MrvLogger.logInfo("CMLWebDialogContainer", "onPageFinished:" + url);
                if (loadingBar != null) {
                    loadingBar.stopLoading();
                    loadingBar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                MrvLogger.logInfo("CMLWebDialogContainer", "onReceivedError---errorCode:" + errorCode +
                        "---description:" + description + "---failingUrl:" + failingUrl);
                WebDialogContainer.this.webView.setVisibility(View.GONE);
                if (errorContainer != null) {
                    errorContainer.setVisibility(View.VISIBLE);
                    if (errorMessageView != null) {
                        String errorMessage = "";
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessageView.setText(errorMessage);
                        }
                    }
                }
                // Treats a load error as the ready point, so the loader stops and the tracking
                // event is still recorded.
                onPageReady();
            }

            @Override
            public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Only a change of path counts as a new page. For example, going from /list to
                // /detail opens /detail as a separate page and cancels the dialog, while a change
                // that only alters the query keeps the page inside.
                if (params.isOpenNewPage()) {
                    String lastPath = null;
                    String currentPath = null;
                    Uri lastUri;
                    if (lastUrl != null && (lastUri = Uri.parse(lastUrl)) != null) {
                        lastPath = lastUri.getPath();
                    }
                    if (s != null) {
                        Uri uri = Uri.parse(s);
                        if (uri != null) {
                            currentPath = uri.getPath();
                        }
                    }
                    if (!TextUtils.isEmpty(lastUrl) && !TextUtils.equals(currentPath, lastPath)) {
                        Dragon.fromUrl(context, s).start();
                        cancelDisplay();
                    }
                }
                // Updated even after a hand-off, so the next comparison uses this URL.
                lastUrl = s;
                MrvLogger.logInfo("CMLWebDialogContainer", "onPageStarted:" + s);
            }
        });
        return webView;
    }

    @Override
    protected final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected final void reloadContent() {
        // contentView is null until setupContainer has run.
        if (contentView == null) {
            return;
        }
        // The content is moved into the sheet body. It is first removed from its current parent,
        // because addView throws when a view already has a parent.
        ViewGroup bodyView = findSheetBody(contentView);
        if (bodyView != null) {
            bodyView.removeAllViews();
            ViewParent currentContentView = contentView.getParent();
            if (currentContentView != null && currentContentView instanceof ViewGroup) {
                ((ViewGroup) currentContentView).removeView(contentView);
            }
            bodyView.addView(contentView, createLayoutParams());
        }
        // Setting the view VISIBLE undoes the GONE left by an earlier load error before the URL is
        // loaded again; with an empty URL nothing is loaded.
        if (webView != null && params != null && !TextUtils.isEmpty(params.getUrl())) {
            webView.setVisibility(View.VISIBLE);
            // 更新
            webView.loadUrl(params.getUrl());
        }
    }
}
