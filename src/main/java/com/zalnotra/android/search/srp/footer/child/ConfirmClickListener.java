/*
 * Click handler for the no-more-results button. After tracking the click against the scope
 * datasource, it posts one of two events on the child page widget, chosen when the listener is
 * built.
 */
package com.zalnotra.android.search.srp.footer.child;

import android.view.View;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.error.SrpErrorEvent;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.widget.ChildPageWidget;

/*package-local*/ final class ConfirmClickListener implements View.OnClickListener {
  final LasDatasource scopeDatasource;
  final ChildPageWidget widget;
  final boolean isInFilter;

  ConfirmClickListener(LasDatasource scopeDatasource, ChildPageWidget widget, boolean isInFilter) {
    this.scopeDatasource = scopeDatasource;
    this.widget = widget;
    this.isInFilter = isInFilter;
  }

  @Override
  public void onClick(@NonNull View v) {
    SearchTrackHelper.clickNoMoreResultsAction(scopeDatasource);
    // When isInFilter is true it sends the same CardEvents as ClearFilterClickListener; when false
    // it sends an SrpErrorEvent instead.
    widget.postEvent(isInFilter?new CardEvents():new SrpErrorEvent());
  }
}
