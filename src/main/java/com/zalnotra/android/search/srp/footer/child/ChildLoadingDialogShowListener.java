/*
 * When the child-page loading dialog is shown, removes the dim-behind flag from its window so the
 * result list behind keeps its normal brightness.
 */
package com.zalnotra.android.search.srp.footer.child;

import android.content.DialogInterface;
import android.view.WindowManager;

/*package-local*/ final class ChildLoadingDialogShowListener implements DialogInterface.OnShowListener {

  final LasSrpLoadingView view;

  ChildLoadingDialogShowListener(LasSrpLoadingView view) {
    this.view = view;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    view.loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }
}
