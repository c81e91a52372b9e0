/*
 * A small, undimmed loading dialog that holds only a loading bar. The bar animates only while the
 * dialog is up: show starts the animation after the window appears, and dismiss stops it before
 * closing.
 */
package com.alvavia.android.wishlist.widget;

import android.content.Context;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

/**
 * wishlist页面loading弹窗
 */
public final class LoadingDialog extends AppCompatDialog implements BasicWidget {

  private LazLoadingBar loadingBar;

  public LoadingDialog(Context context) {
    super(context, R.style.AriseWishListLoadingDialogTheme);

    // The back key can cancel it, but taps outside cannot.
    setCancelable(true);
    setCanceledOnTouchOutside(false);

    loadingBar = new LazLoadingBar(context, null);
    setContentView(loadingBar);
    // Clearing the dim flag keeps the page behind fully visible.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // Shrinks the window to wrap the loading bar instead of the theme's size.
    WindowManager.LayoutParams p = getWindow().getAttributes();
    p.width = WindowManager.LayoutParams.WRAP_CONTENT;
    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(p);
  }

  @Override
  public void dismiss() {
    loadingBar.stopLoadingAnimation();
    super.dismiss();
  }

  @Override
  public void show() {
    super.show();
    loadingBar.startLoadingAnimation();
  }
}
