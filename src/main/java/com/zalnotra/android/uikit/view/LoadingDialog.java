/*
 * Builds a transparent, non-cancellable dialog around a centred LazLoadingBar and ties the bar's
 * animation to the dialog: show starts it, hide and dismiss stop it.
 */
package com.zalnotra.android.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A modal loading dialog: a transparent dialog with a LazLoadingBar in the middle, animated
 * while the dialog is shown.
 */
public class LoadingDialog extends Dialog {
    private final LazLoadingBar loadingBar;

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView, since Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        loadingBar = new LazLoadingBar(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(loadingBar, lp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key and outside touches cannot close it; only dismiss or hide can.
        setCancelable(false);
    }

    public LazLoadingBar getLoadingBar() {
        return loadingBar;
    }

    @Override
    public void show() {
        super.show();
        loadingBar.startLoadingAnimation();
    }

    @Override
    public void dismiss() {
        // Stops the endlessly repeating animation before the window goes, so it does not keep
        // running for a hidden view.
        loadingBar.stopLoadingAnimation();
        super.dismiss();
    }

    @Override
    public void hide() {
        loadingBar.stopLoadingAnimation();
        super.hide();
    }
}
