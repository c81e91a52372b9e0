/*
 * A loading indicator dialog that shows a LazLoadingBar in a transparent, undimmed window sized to
 * its content, with the bar animating only while the dialog is shown.
 */
package com.zalnotra.android.logistics.core.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.uikit.view.LazLoadingBar;

public final class LogisticsLoadingDialog extends AppCompatDialog implements BasicWidget {
    private LazLoadingBar loadingBar;

    public LogisticsLoadingDialog(Context context) {
        super(context, 0);
        setCancelable(true);
        // The back key cancels the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false);
        // Initialize the loading view
        loadingBar = new LazLoadingBar(context, null);
        setContentView(loadingBar);
        // Transparent, undimmed window that wraps its content
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setDimAmount(0f);
        attrs.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attrs);
    }

    @Override
    public void dismiss() {
        // Stops the animation before the window is dismissed, mirroring show, which starts it only
        // after super.show has displayed the window.
        loadingBar.stopLoading();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        loadingBar.startLoading();
    }
}
