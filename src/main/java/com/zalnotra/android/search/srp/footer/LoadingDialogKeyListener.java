/*
 * Lets the back key leave the page while the page-loading dialog blocks it. The first back press,
 * with repeat count 0, while the dialog is showing finishes the activity.
 */
package com.zalnotra.android.search.srp.footer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/*package-local*/ final class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {

  final LasSrpPageLoadingView view;
  final Context activity;

  LoadingDialogKeyListener(LasSrpPageLoadingView view, Activity activity) {
    this.view = view;
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && view.loadingDialog.isShowing()) {

      if (activity instanceof Activity) {
        ((Activity) activity).finish();
      }
    }
    // Returning false leaves the key to the dialog's own handling as well.
    return false;
  }
}
