package com.zaldelio.android.silkroad.ui;

import android.content.Context;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

/**
 * Shows a LazLoadingBar as the whole content of an undimmed dialog sized to wrap that bar. show()
 * calls the bar's a() after the dialog is shown, and dismiss() calls b() before the dialog is
 * dismissed.
 */
public final class LoadingDialog extends AppCompatDialog {
  private LazLoadingBar loadingBar;

  public LoadingDialog(Context context) {
    super(context, R.style.LazTradeLoadingDialogTheme);
    // Back press can close the dialog, but touches outside it do not.
    this.setCancelable(true);
    this.setCanceledOnTouchOutside(false);
    loadingBar = new LazLoadingBar(context, null);
    setContentView(loadingBar);
    // Removes the theme's dimming, so the screen behind stays fully visible.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(layoutParams);
  }

  @Override
  public final void show() {
    super.show();
    loadingBar.a();
  }

  @Override
  public final void dismiss() {
    loadingBar.b();
    super.dismiss();
  }
}
