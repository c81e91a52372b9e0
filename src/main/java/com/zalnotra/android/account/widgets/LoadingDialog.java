/*
 * Cancelable dialog with no dimmed backdrop whose only content is a loading bar, with the window
 * sized to wrap it. show and dismiss start and stop the bar's animation, so it runs only while the
 * dialog is up.
 */
package com.zalnotra.android.account.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

public final class LoadingDialog extends AppCompatDialog implements BasicWidget {
  private LazLoadingBar loadingBar;
  public LoadingDialog(Context context) {
    super(context, R.style.AriseMyaccountLoadingDialogTheme);
    this.setCancelable(true);
    // Back press can cancel the dialog, but taps outside it cannot.
    this.setCanceledOnTouchOutside(false);
    loadingBar = new LazLoadingBar(context, null);
    setContentView(loadingBar);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Writing the attributes back applies the wrap-content size to the window.
    getWindow().setAttributes(windowParams);
  }

  @Override
  public final void dismiss() {
    // The animation is stopped before the dialog goes away, so no animation outlives it.
    this.loadingBar.stopLoadingAnimation();
    super.dismiss();
  }

  @Override
  public final void show() {
    super.show();
    this.loadingBar.startLoadingAnimation();
  }
}
