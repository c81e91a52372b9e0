/*
 * Small, undimmed dialog holding a LazLoadingBar, exposed as a BasicWidget. The bar's animation
 * runs only while the dialog is showing: show starts it after the window appears, and dismiss
 * stops it before the window goes away.
 */
package com.zalnotra.android.order_manager.widget;

import android.content.Context;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

/**
 * Loading dialog showing a {@link LazLoadingBar}
 */

public final class LoadingDialog extends AppCompatDialog implements BasicWidget {

  private LazLoadingBar loadingBar;

  public LoadingDialog(Context context) {
    super(context, R.style.LazOMLoadingDialogTheme);

    // A back press can cancel the dialog, but a touch outside cannot.
    setCancelable(true);
    setCanceledOnTouchOutside(false);

    loadingBar = new LazLoadingBar(context, null);
    setContentView(loadingBar);

    // Removes the background dim and sizes the window to the loading bar instead of the theme's
    // default size.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(layoutParams);
  }

  @Override
  public void dismiss() {
    // Stops the animation before the window is removed, so it does not keep running after the
    // dialog is closed.
    loadingBar.stopLoadingAnimation();
    super.dismiss();
  }

  @Override
  public void show() {
    super.show();
    loadingBar.startLoadingAnimation();
  }
}
