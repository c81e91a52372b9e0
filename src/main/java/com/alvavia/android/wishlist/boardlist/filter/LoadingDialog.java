/*
 * Modal loading indicator for the filter queries: the window holds only a LazLoadingBar, and show
 * and dismiss each make a call on the bar around the dialog's own call.
 */
package com.alvavia.android.wishlist.boardlist.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.uikit.view.LazLoadingBar;

/**
 * Loading dialog
 */
public final class LoadingDialog extends AppCompatDialog {

  private LazLoadingBar loadingBar;

  public LoadingDialog(Context context) {
    // Theme 0 uses the default dialog theme. Back cancels the dialog but outside touches do not,
    // and any setup failure is swallowed, leaving the window as far as it got.
    super(context, 0);
    try {
      this.setCancelable(true);
      this.setCanceledOnTouchOutside(false);
      loadingBar = new LazLoadingBar(context, null);
      this.setContentView(loadingBar);
      WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.getWindow().setDimAmount(0.1f);
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      this.getWindow().setAttributes(layoutParams);
    } catch (Throwable ignored) {
      // window setup failures are ignored
    }
  }

  @Override
  public final void dismiss() {
    // The bar call runs before the window closes; in show it runs after the window is shown.
    loadingBar.b();
    super.dismiss();
  }

  @Override
  public final void show() {
    super.show();
    loadingBar.a();
  }

}
