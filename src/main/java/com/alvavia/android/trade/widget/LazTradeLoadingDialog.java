/*
 * A loading dialog that shows only an animated loading bar. It starts the animation after the
 * dialog is shown and stops it before the dialog is dismissed.
 */
package com.alvavia.android.trade.widget;

import android.content.Context;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

public final class LazTradeLoadingDialog extends AppCompatDialog implements BasicWidget {

  private LazLoadingBar loadingBar;

  public LazTradeLoadingDialog(Context context) {
    super(context, R.style.LazTradeLoadingDialogTheme);
    // The back key can close it but touches outside cannot, and with no dim and wrap-content size
    // only the bar itself covers the screen.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    loadingBar = new LazLoadingBar(context, null);
    setContentView(loadingBar);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams param = getWindow().getAttributes();
    param.width = WindowManager.LayoutParams.WRAP_CONTENT;
    param.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(param);
  }

  @Override
  public void dismiss() {
    // Stopped before super.dismiss so the animation does not keep running on a view that is being
    // removed.
    loadingBar.stopLoading();
    super.dismiss();
  }

  @Override
  public void show() {
    super.show();
    loadingBar.startLoading();
  }
}
