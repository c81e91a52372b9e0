/*
 * Turns a tap on the back-to-top button into a BackToTopEvent posted on the presenter's widget;
 * whoever handles that event does the scrolling.
 */
package com.zalnotra.android.search.srp.floatball;

import android.view.View;

import com.taobao.android.searchbaseframe.event.BackToTopEvent;

/*package-local*/ final class BackTopClickListener implements View.OnClickListener {

  final BackTopView backTopView;

  BackTopClickListener(BackTopView view) {
    backTopView = view;
  }

  @Override
  public void onClick(View view) {
    //将周知事件扔给widget
    backTopView.getPresenter()
        .getWidget()
        .postEvent(new BackToTopEvent());
  }
}
