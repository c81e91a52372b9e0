/*
 * Once the page-loading dialog appears, clears the dim flag on its window so the page behind stays
 * undarkened while the next page loads.
 */
package com.zalnotra.android.search.srp.footer;

import android.content.DialogInterface;
import android.view.WindowManager;

/*package-local*/ final class LoadingDialogShowListener implements DialogInterface.OnShowListener {

  LoadingDialogShowListener(LasSrpPageLoadingView view) {
    this.view = view;
  }

  final LasSrpPageLoadingView view;
  @Override
  public final void onShow(DialogInterface dialog) {
    view.loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }
}
