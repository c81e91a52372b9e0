/*
 * Passes a tap on the page-loading footer to the footer presenter's onClick, which decides what
 * the tap does.
 */
package com.zalnotra.android.search.srp.footer;

import android.view.View;

/*package-local*/ final class LoadingClickListener implements View.OnClickListener {

  final LasSrpPageLoadingView view;

  LoadingClickListener(LasSrpPageLoadingView srpPageLoadingView) {
    view = srpPageLoadingView;
  }

  @Override
  public void onClick(View v) {
    view.getPresenter().onClick();
  }
}
