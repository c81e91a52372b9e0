/*
 * Passes a tap on the child-page loading footer to its presenter's onClick, which decides what the
 * tap does.
 */
package com.zalnotra.android.search.srp.footer.child;

import android.view.View;

/*package-local*/ final class ChildLoadingClickListener implements View.OnClickListener {

  final LasSrpLoadingView view;

  ChildLoadingClickListener(LasSrpLoadingView srpLoadingView) {
    this.view = srpLoadingView;
  }

  @Override
  public void onClick(View v) {
    view.getPresenter().onClick();
  }
}
