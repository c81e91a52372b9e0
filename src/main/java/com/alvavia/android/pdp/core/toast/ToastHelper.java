/*
 * Shows short messages on a product page through a ToastFactory. By default the factory builds a
 * toast that uses the anchor view as its custom view, a 96 dp bottom margin and the page's
 * activity. Empty or null messages are dropped.
 */
package com.alvavia.android.pdp.core.toast;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.design.toast.ToastDisplay;
import com.zalnotra.android.pdp.common.utils.DimenUtils;

public final class ToastHelper {
    private Activity activity;
    private View anchorView;
    private ToastFactory toastFactory;
    /**
     * Reads anchorView and activity when each toast is built, so it uses the values the
     * constructor assigned. Field initializers run before the constructor body, so this factory
     * already exists when it is assigned to toastFactory.
     */
    private ToastFactory defaultToastFactory = new ToastFactory() {
        @Override
        public final ToastDisplay createToast(String message) {
            ToastBuilder toastBuilder = new ToastBuilder();
            toastBuilder.setCustomView(ToastHelper.this.anchorView);
            toastBuilder.setBottomMargin(DimenUtils.dpToPx(96.0f));
            toastBuilder.setMessage(message);
            return toastBuilder.build(ToastHelper.this.activity);
        }
    };
    private IPageContext pageContext;

    public ToastHelper(View anchorView, IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
        this.anchorView = anchorView;
        this.toastFactory = this.defaultToastFactory;
    }

    public final void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.toastFactory.createToast(message).show(null);
        }
    }

    /**
     * Behaves exactly like showToast: it uses the same factory and the same empty check.
     */
    public final void showNotice(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.toastFactory.createToast(message).show(null);
        }
    }
}
