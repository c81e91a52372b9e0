/*
 * Finishes the activity on the first back press, with repeat count 0, while the child-page loading
 * dialog is showing. This lets the user leave a page held by the non-cancelable dialog.
 */
package com.zalnotra.android.search.srp.footer.child;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/*package-local*/ final class ChildLoadingDialogKeyListener implements DialogInterface.OnKeyListener {

  final LasSrpLoadingView view;
  final Context context;

  ChildLoadingDialogKeyListener(LasSrpLoadingView view, Activity context) {
    this.view = view;
    this.context = context;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0
            && view.loadingDialog.isShowing()
            && context instanceof Activity) {
      ((Activity) context).finish();
    }
    // Returning false still lets the dialog process the key itself.
    return false;
  }
}
