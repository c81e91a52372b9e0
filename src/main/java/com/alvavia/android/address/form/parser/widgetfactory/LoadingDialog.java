/*
 * A dialog that holds a loading bar and ties the bar's animation to the dialog being on screen:
 * show starts the animation after the window appears, and dismiss stops it before the window
 * closes.
 */
package com.alvavia.android.address.form.parser.widgetfactory;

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
    super(context, R.style.LazTradeLoadingDialogTheme);
    // Back can cancel the dialog, but a touch outside it does not; cancelling goes through
    // dismiss, so the animation still stops.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    this.loadingBar = new LazLoadingBar(context, null);
    setContentView(loadingBar);
    // With no dim behind the dialog and a wrap-content window, only the small loading bar covers
    // the page.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(lp);
  }

  @Override
  public final void dismiss() {
    loadingBar.stopLoadingAnimation();

    super.dismiss();
  }

  @Override
  public final void show() {
    super.show();
    loadingBar.startLoadingAnimation();
  }
}
